/*
 * Receives a loaded avatar bitmap for one row and shows it only if that row still wants the same
 * image. The row's image view is tagged with its URL before loading. When a recycled row has been
 * rebound to another URL, the tag no longer matches and the stale bitmap is dropped; null bitmaps
 * are dropped too.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class FriendsRequestAdapter$7 extends ImageLoader.TagResponse {

	private FriendsRequestAdapter adapter;
	private String url;

	final ImageView imageView;

	FriendsRequestAdapter$7(FriendsRequestAdapter adapter, String tag, String url, ImageView imageView) {
		super(tag);
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
		String urlId = (String) tag;
		if (urlId.equals(url) && urlId.equals(imageView.getTag())) {
			if (bitmap != null) {
				// Posted through the application handler, so the view is changed on that handler's
				// thread rather than inside the loader's callback.
				RenrenApplication.getHandler().post(new FriendsRequestAdapter$7$1(this, bitmap));
			}
		}
	}

	@Override
	public final void onFailure() {

	}

	private void applyBitmap(Bitmap bitmap, String urlId) {
		if (urlId.equals(url) && urlId.equals(imageView.getTag())) {
			if (bitmap != null) {
				RenrenApplication.getHandler().post(new FriendsRequestAdapter$7$1(this, bitmap));
			}
		}
	}

}
