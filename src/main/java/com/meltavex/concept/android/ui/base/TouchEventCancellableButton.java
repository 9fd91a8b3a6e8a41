/*
 * A Button whose press is cancelled once the finger drifts more than a small density-scaled
 * distance from where it went down.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class TouchEventCancellableButton extends Button {
	private static final String TAG = "TouchEventCancellableButton";
	private static int touchSlop=6;
	/**
	 * Converts 6 dp to pixels with rounding: density 2.0 gives 12, and density 1.5 gives 9 (9.5
	 * truncated).
	 */
	private int touchSlopPx = (int) (touchSlop * getResources().getDisplayMetrics().density + 0.5);;
	private int downX;
	private int downY;

	public TouchEventCancellableButton(Context context) {
		this(context, null);
	}

	public TouchEventCancellableButton(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// super runs first so the framework's normal press and click handling sees every event;
		// its result is overridden only on a cancelling move.
		boolean rtnValue = super.onTouchEvent(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement on either axis beyond the slop clears the pressed state. With a 12 px slop,
			// a move from x=100 to 113 cancels, while a move to 112 does not.
			if ((Math.abs(downX - ev.getX()) > touchSlopPx)
					|| (Math.abs(downY - ev.getY()) > touchSlopPx)) {
				// cancel
				setPressed(false);
				rtnValue = false;
			}
			break;
		default:
			break;
		}

		return rtnValue;
	}

}
