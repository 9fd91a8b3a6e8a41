/*
 * Image-loader callback for one head download. It keeps the requested tag and the target view;
 * when a tagged bitmap arrives, it posts a RecentSessionContentFragment$6$1 to the application
 * handler, which sets the bitmap only if the tags still match. A null bitmap or a failure changes
 * nothing, so the view keeps whatever image it already shows.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

/**
 * 下载头像，使用Tag的方式进行图片的复用。
 */
class RecentSessionContentFragment$6 extends ImageLoader.TagResponse {
	private RecentSessionContentFragment outerFragment;
	final String requestTag;
	final ImageView targetView;

	RecentSessionContentFragment$6(RecentSessionContentFragment fragment, String url, String tag,
			ImageView imageView) {
		super(url);
		requestTag = tag;
		targetView = imageView;
	}

	private void postBitmap(final Bitmap bitmap, final String tag) {
		if (bitmap != null) {
			RenrenApplication.getHandler().post(new RecentSessionContentFragment$6$1(this, tag,
					bitmap));
		}

	}

	@Override
	public final void onFailure() {
	}

	@Override
	protected final void onTaggedBitmap(Bitmap bitmap, Object object) {
		final String s = (String) object;
		if (bitmap != null) {
			RenrenApplication.getHandler().post(new RecentSessionContentFragment$6$1(this, s,
					bitmap));
		}
	}
}
