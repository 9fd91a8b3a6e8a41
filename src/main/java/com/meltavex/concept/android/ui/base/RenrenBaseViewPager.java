/*
 * ViewPager whose paging by touch can be switched off with setViewPagerScroll. When scrolling is
 * disabled, both the intercept and touch handlers return false, so the pager neither takes touches
 * from its children nor consumes swipes. Scrolling starts enabled.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RenrenBaseViewPager extends ViewPager {

	public RenrenBaseViewPager(final Context context) {
		this(context, null);
	}

	private boolean scrollEnabled = true;

	private boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public RenrenBaseViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		if (!isScrollEnabled()) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (!isScrollEnabled()) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	public void setViewPagerScroll(final boolean enable) {
		scrollEnabled = enable;
	}
}
