/*
 * Receives the avatar bitmap that loadAvatar asked for in one strip cell. It posts the bitmap
 * through the application handler, where SetBitmapTask puts it into the stored ImageView.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class AvatarImageResponse extends ImageLoader.TagResponse {
	final ImageView view;

	AvatarImageResponse(
			SelectedContactGridAdapter selectedContactGridAdapter,
			String url, ImageView view2) {
		super(url);
		this.view = view2;
	}

	private void showBitmap(Bitmap bitmap) {
		if (bitmap != null)
			RenrenApplication.getHandler().post(
					new SetBitmapTask(this, bitmap));
	}

	/**
	 * A null bitmap is dropped, so the view keeps whatever loadAvatar already showed; onFailure
	 * likewise changes nothing.
	 */
	@Override
	protected final void onTaggedBitmap(Bitmap bitmap, Object obj) {
		if (bitmap != null)
			RenrenApplication.getHandler().post(
					new SetBitmapTask(this, bitmap));
	}

	@Override
	public final void onFailure() {
	}
}
