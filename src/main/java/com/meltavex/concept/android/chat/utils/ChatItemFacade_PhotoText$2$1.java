/*
 * Runnable posted after an HTTP image load: it switches the view to center-crop scaling before
 * setting the bitmap, so the image fills the view and any overflow is cropped.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ChatItemFacade_PhotoText$2$1 implements Runnable {
	ChatItemFacade_PhotoText$2$1(ChatItemFacade_PhotoText$2 photoText2,
			Bitmap bitmap) {
		this.owner = photoText2;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		this.owner.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.owner.imageView.setImageBitmap(this.bitmap);
	}

	private ChatItemFacade_PhotoText$2 owner;
	private Bitmap bitmap;
}
