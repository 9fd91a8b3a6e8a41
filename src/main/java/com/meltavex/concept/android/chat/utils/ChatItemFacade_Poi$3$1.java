package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

 /**
  * Replaces the placeholder with the rounded snapshot, unless the view has since been rebound to
  * another message.
  */
 class ChatItemFacade_Poi$3$1 implements Runnable {
	ChatItemFacade_Poi$3$1(ChatItemFacade_Poi$3 poi1, Bitmap bitmap) {
		this.owner = poi1;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		if (!this.owner.url.equals(this.owner.imageView.getTag())) {
			return;
		}
		this.owner.imageView.setImageBitmap(this.bitmap);
	}
	private ChatItemFacade_Poi$3 owner;
	private Bitmap bitmap;
}
