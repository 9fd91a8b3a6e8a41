/*
 * ImageView that skips drawing when its BitmapDrawable has a null or recycled bitmap, since
 * Android throws when a recycled bitmap is drawn; with no drawable at all, nothing is drawn
 * either.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RenRenImageView extends ImageView {

	public RenRenImageView(Context context) {
		super(context);
	}

	public RenRenImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {

		Drawable drawable = getDrawable();
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bmdrawable = (BitmapDrawable) drawable;
				if (bmdrawable.getBitmap() == null || bmdrawable.getBitmap().isRecycled())
					return;
			}

			// Drawables that are not bitmaps always go through the normal draw.
			super.onDraw(canvas);
		}

	}
}
