/*
 * Gallery that turns each fling into a single step. A rightward swipe sends a left key press to
 * move back one item, and a leftward swipe sends a right key press. The distance is cut to an int,
 * so a 0.6-pixel drift becomes 0 and returns false.
 */
package com.meltavex.concept.android.newfeatures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 
 * 版本更新引导页面使用的Gallery
 *
 */
public class NewFeatureGallery extends Gallery{
	private boolean handled = false;
	public NewFeatureGallery(Context context, AttributeSet attrs ) {
		super(context, attrs);
	}
	
	/**
	 * Returns true for every touch-down, marking the gesture as consumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		e.getAction();
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		final int dv = (int) (e2.getX() - e1.getX());
		if(dv>0){
			result = onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		else if(dv<0){
			result = onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return result;
	}
}
