/*
 * ImageButton with the same guard as RenRenImageView. onDraw returns without drawing when the
 * BitmapDrawable's bitmap is null or recycled, and skips the drawing in onDraw when there is no
 * drawable.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class RenrenImageButton extends ImageButton {

	public RenrenImageButton(Context context) {
		super(context);
	}

	public RenrenImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				// Returning early avoids the exception Android raises when a recycled bitmap is
				// drawn.
				if (bitmapDrawable.getBitmap() == null || bitmapDrawable.getBitmap().isRecycled())
					return;
			}

			super.onDraw(canvas);
		}
	}
}
