/*
 * Receives the result of a local image load for a photo-text row, tagged with the file path. A
 * bitmap is shown only when its tag matches both the requested path and the view's current tag,
 * and it is set through a runnable posted to the application handler. A null bitmap is ignored. A
 * failed load posts a runnable that retries the same view over HTTP with the fallback URL.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_PhotoText$1 extends ImageLoader.TagResponse {
	final ImageView imageView;
	final String fallbackUrl;
	final String url;

	ChatItemFacade_PhotoText$1(ChatItemFacade_PhotoText photoText,
			String path, String url, ImageView imageView, String fallbackUrl) {
		super(path);
		this.photoText = photoText;
		this.url = url;
		this.imageView = imageView;
		this.fallbackUrl = fallbackUrl;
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
					new ChatItemFacade_PhotoText$1$1(this, bitmap));
		}
	}

	@Override
	public final void onFailure() {
		 RenrenApplication.getHandler().post( new ChatItemFacade_PhotoText$1$2(this));
	}

	final ChatItemFacade_PhotoText photoText;
}
