/*
 * Runnable that puts a loaded local-photo bitmap into the owner's image view, after the owner has
 * checked that the view still shows this path.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_PhotoText$1$1 implements Runnable {

	ChatItemFacade_PhotoText$1$1(ChatItemFacade_PhotoText$1 photoText1,
			Bitmap bitmap) {
		this.owner = photoText1;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		this.owner.imageView.setImageBitmap(this.bitmap);
	}

	private ChatItemFacade_PhotoText$1 owner;
	private Bitmap bitmap;
}
