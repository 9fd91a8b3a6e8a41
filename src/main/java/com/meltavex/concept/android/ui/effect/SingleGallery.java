/*
 * Gallery that flings with one fifth of the horizontal velocity, so a swipe moves fewer items,
 * e.g. 5000 px/s flings as 1000; vertical velocity is passed unchanged.
 */
package com.meltavex.concept.android.ui.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SingleGallery extends Gallery {
	public SingleGallery(Context context) {
		super(context);
	}

	public SingleGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		velocityX /= 5;
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
