/*
 * Puts a loaded avatar bitmap into the ImageView held by its AvatarImageResponse, which posts this
 * task to the application handler.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Bitmap;

class SetBitmapTask implements Runnable {
	private AvatarImageResponse response;
	private Bitmap bitmap;

	SetBitmapTask(AvatarImageResponse avatarImageResponse, Bitmap bitmap) {
		this.response = avatarImageResponse;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		response.view.setImageBitmap(bitmap);
	}
}
