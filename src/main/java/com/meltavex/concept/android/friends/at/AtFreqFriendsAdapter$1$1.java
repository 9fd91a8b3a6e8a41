/*
 * Runnable that sets a loaded avatar bitmap on the image view held by its listener, once posted to
 * the application handler.
 */
package com.meltavex.concept.android.friends.at;

import android.graphics.Bitmap;

class AtFreqFriendsAdapter$1$1 implements Runnable {
	private Bitmap bitmap;
	
	private AtFreqFriendsAdapter$1 outer;
	
	AtFreqFriendsAdapter$1$1(AtFreqFriendsAdapter$1 instance, Bitmap bitmap) {
		this.outer = instance;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		this.outer.view.setImageBitmap(this.bitmap);
	}
}
