/*
 * Gallery that turns a fling into one left or right D-pad key press, so a fling becomes a single
 * key step instead of a free scroll.
 */
package com.meltavex.concept.android.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class LbsGroupNearGroupGallery  extends Gallery{

	public LbsGroupNearGroupGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LbsGroupNearGroupGallery(Context context) {
		super(context);
	}
	
	public LbsGroupNearGroupGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kEvent;
		// The cast truncates. A finger moving right from x 100 to 250 gives 150 and DPAD_LEFT,
		// while less than one pixel of travel counts as zero and the fling is refused.
		int distance = (int) (e2.getX() - e1.getX());
		if (distance > 0)// 向左滑动
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		else if (distance < 0)
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;// 向右滑动
		else {
			return false;
		}
		return onKeyDown(kEvent, null);
	}
}
