/*
 * Runnable, posted through the application handler, that puts a loaded bitmap on the image view
 * held by the image callback.
 */
package com.meltavex.concept.android.contact;

import android.graphics.Bitmap;

class ContactRecommendAdapter$2$1 implements java.lang.Runnable {
	private ContactRecommendAdapter$2 outer;
	private android.graphics.Bitmap bitmap;
	
	ContactRecommendAdapter$2$1(ContactRecommendAdapter$2 outer, android.graphics.Bitmap bitmap) {
		this.outer = outer;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		outer.imageView.setImageBitmap(bitmap);			
	}
}
