/*
 * Extends ScrollView but never intercepts child touches: onInterceptTouchEvent always returns
 * false, so children receive every event first. It still accumulates the total horizontal and
 * vertical finger travel of each gesture.
 */
package com.meltavex.concept.android.publisher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PublisherScrollView extends ScrollView {

	private float lastY;
	private float totalDy;
	private float lastX;
	private float totalDx;
	private Rect lvRect;

	public PublisherScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				totalDy = 0;
				totalDx = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float curX = ev.getX();
				float curY = ev.getY();
				// Absolute deltas are summed, so back-and-forth motion adds up. Moves of +10 then
				// -10 in x leave totalDx at 20, not 0.
				totalDx += Math.abs(curX - lastX);
				totalDy += Math.abs(curY - lastY);
				lastX = curX;
				lastY = curY;
				if(totalDx > totalDy){
				}
				break;
		}
		return false;
	}

	public void setLvRect(Rect mLvRect) {

	}

}
