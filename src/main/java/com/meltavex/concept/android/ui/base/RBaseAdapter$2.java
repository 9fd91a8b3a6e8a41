package com.meltavex.concept.android.ui.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;

/**
 * Image callback of an adapter row, as in RBaseAdapter.loadImage: the bitmap is applied on the
 * application handler only while the view's tag still equals the url it was requested for, so a
 * recycled row that shows another url ignores a late bitmap.
 */
public class RBaseAdapter$2 extends ImageLoader.TagResponse {
	private final RBaseAdapter adapter;
	private final String expectedTag;
	private final ImageView imageView;

	public RBaseAdapter$2(RBaseAdapter adapter, Object tag, String url, ImageView imageView) {
		super(tag);
		this.adapter = adapter;
		this.expectedTag = url;
		this.imageView = imageView;
	}

	@Override
	protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
		if (expectedTag.equals(tag) && expectedTag.equals(imageView.getTag()) && bitmap != null) {
			RenrenApplication.getHandler().post(new Runnable() {
				public void run() {
					if (!expectedTag.equals(imageView.getTag())) {
						return;
					}
					imageView.setImageBitmap(bitmap);
				}
			});
		}
	}

	@Override
	public final void onFailure() {
	}
}
