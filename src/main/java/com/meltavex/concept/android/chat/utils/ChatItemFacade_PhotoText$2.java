/*
 * Receives the result of an HTTP image load started by loadHttpImage, tagged with the request URL.
 * A bitmap is handed to a posted runnable only if the tag equals both the requested URL and the
 * view's current tag, so a result for a row that was rebound meanwhile is dropped. A null bitmap
 * is ignored.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_PhotoText$2 extends ImageLoader.TagResponse {
	final ImageView imageView;
	private String url;
	private ChatItemFacade_PhotoText photoText;

	ChatItemFacade_PhotoText$2(ChatItemFacade_PhotoText photoText,
			String url, String url1, ImageView imageView) {
		super(url);
		this.url = url1;
		this.imageView = imageView;
	}

	@Override
	protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
		setBitmapIfCurrent(bitmap, (String) tag);
	}

	private void setBitmapIfCurrent(Bitmap bitmap, String url) {
		if (!url.equals(this.url)) {
			return;
		}
		if (!url.equals(imageView.getTag())) {
			return;
		}
		if (bitmap != null) {
			RenrenApplication.getHandler().post(
					new ChatItemFacade_PhotoText$2$1(this, bitmap));
		}
	}

	/**
	 * A failed HTTP load changes nothing, and unlike the local loader there is no further
	 * fallback.
	 */
	@Override
	public final void onFailure() {
	}
}
