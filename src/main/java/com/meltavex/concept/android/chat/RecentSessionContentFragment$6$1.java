/*
 * Applies a downloaded head bitmap only when its tag equals both the requested url and the view's
 * current tag, so a recycled row that now shows another session keeps its own image.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Bitmap;

class RecentSessionContentFragment$6$1 implements Runnable {
	private RecentSessionContentFragment$6 owner;
	private String tagValue;
	private Bitmap bitmapValue;

	RecentSessionContentFragment$6$1(RecentSessionContentFragment$6 tagResponse, String tag,
			Bitmap bitmap) {
		super();
		owner = tagResponse;
		tagValue = tag;
		bitmapValue = bitmap;
	}

	@Override
	public void run() {
		if (tagValue.equals(owner.requestTag) && tagValue.equals(owner.targetView.getTag())) {
			owner.targetView.setImageBitmap(bitmapValue);
		}
	}
}
