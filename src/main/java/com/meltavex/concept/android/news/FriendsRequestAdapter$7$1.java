/*
 * Posted to the application handler to set a loaded bitmap on the outer response's image view.
 */
package com.meltavex.concept.android.news;

import android.graphics.Bitmap;

class FriendsRequestAdapter$7$1 implements Runnable {
    private FriendsRequestAdapter$7 outer;
	private Bitmap bitmap;

	FriendsRequestAdapter$7$1(FriendsRequestAdapter$7 outer, Bitmap bitmap) {
		this.outer = outer;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		outer.imageView.setImageBitmap(this.bitmap);
	}
}
