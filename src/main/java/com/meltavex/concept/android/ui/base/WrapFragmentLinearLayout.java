/*
 * Vertical LinearLayout variant of the title-bar wrapper: the title bar is added above the
 * content, and LinearLayout does all measuring and placing. With flipPage on, a left-to-right drag
 * longer than swipeThreshold that ends in up or cancel calls goBack on the hosting BaseActivity
 * directly during dispatch, and children get a cancel instead. With titlebarAutoVisible on and a
 * non-GONE title bar, vertical flings change the recorded title bar state and request a layout. No
 * measure or layout override is defined here.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.utils.Methods;

public class WrapFragmentLinearLayout extends LinearLayout {
	private static final String TAG = "WrapFragmentLinearLayout";
	private static final int ANIMATION_DURATION = 300;
	private static final int swipeThreshold = Methods.dpToPx(80);
	private float downX;
	private float downY;

	private boolean flipPage = false;
	private boolean titlebarAutoVisible = false;

	private boolean swipeDetected = false;
	private boolean disallowIntercept = false;

	private int titleBarState = TitleBarState.STATE_NORMAL;
	private boolean stateChanged;
	private GestureDetector gestureDetector = null;
	private int minFlingVelocity = 0, maxFlingVelocity = 0;
	int flingVelocityThreshold = 0;

	private ObjectAnimator titleAnimator = null;

	class MySimpleOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// dy is vertical distance and dx horizontal. Only vertical-dominant flings faster than
			// the threshold change state. Returning false never consumes the fling.
			int dy = (int) (e2.getY() - e1.getY());
			int dx = (int) (e2.getX() - e1.getX());
			// Example: dy=-150 and dx=40 is an upward swipe. It hides the bar only if the absolute
			// velocityY exceeds the threshold, which is the max fling speed divided by 10.
			if (dy > 0 && ((Math.abs(dy) > Math.abs(dx)))) {// 下滑
				if (Math.abs(velocityY) > flingVelocityThreshold) {
					setTitleBarState(TitleBarState.STATE_SHOWING);
				}
			} else if (dy < 0 && Math.abs(dy) > Math.abs(dx)) {// 上滑

				if (Math.abs(velocityY) > flingVelocityThreshold) {
					setTitleBarState(TitleBarState.STATE_HIDING);
				}
			}

			return false;
		}
	}

	/**
	 * Moves any non-normal state to SHOWING; from SHOWING nothing changes.
	 */
	private void collapseTitleBar() {
		if (titleBarState != TitleBarState.STATE_NORMAL) {
			setTitleBarState(TitleBarState.STATE_SHOWING);
		}
	}

	private void setTitleBarState(int state) {
		// Only a real change records the state and requests a layout; stateChanged is not touched
		// here.
		if (titleBarState != state) {
			titleBarState = state;
			requestLayout();
		}

	}

	private void init(Context context) {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(context,
					new MySimpleOnGestureListener());
			minFlingVelocity = ViewConfiguration.get(context)
					.getScaledMinimumFlingVelocity();
			maxFlingVelocity = ViewConfiguration.get(context)
					.getScaledMaximumFlingVelocity();
			flingVelocityThreshold = maxFlingVelocity / 10;
			String debugInfo = "minFlingVelocity:" + minFlingVelocity
					+ ", maxFlingVelocity:" + maxFlingVelocity
					+ ", flingVelocityThreshold:" + flingVelocityThreshold;
		}
		// Orientation is set on every init call, outside the guard, so children always stack top
		// to bottom.
		setOrientation(LinearLayout.VERTICAL);
	}

	public WrapFragmentLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public WrapFragmentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WrapFragmentLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	interface TitleBarState {
		int STATE_NORMAL = 0;
		int STATE_HIDING = 1;
		int STATE_SHOWING = 2;
	}

	private TitleBar titleBar;
	private View contentView;

	private void setViews(TitleBar titleBar, View contentView) {
		this.titleBar = titleBar;
		this.contentView = contentView;
		// The title bar is added first so it sits above the content in the vertical stack.
		addView(this.titleBar);
		addView(this.contentView);
	}

	private void setDisallowIntercept(boolean flag) {
		disallowIntercept = flag;
	}

	private boolean handleTouch(MotionEvent ev) {
		boolean intercepted = false;
		if (flipPage) {
			final int action = ev.getAction();
			final float x = ev.getX();
			final float y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				swipeDetected = false;
				disallowIntercept = false;
				downX = x;
				downY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				final float diffX = x - downX;
				final float diffY = y - downY;
				// Counts only rightward, mostly horizontal drags, re-checked on every move. A drag
				// back under the threshold before release cancels the back action.
				if (diffX > swipeThreshold && Math.abs(diffY) < Math.abs(diffX)) {
					swipeDetected = true;
				} else {
					swipeDetected = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// goBack runs right away inside dispatch rather than being posted. The event is
				// intercepted even if the context is not a BaseActivity.
				if (swipeDetected && !disallowIntercept) {
					// back
					final Context context = getContext();
					if (context instanceof BaseActivity) {
						((BaseActivity) context).goBack();
					}
					intercepted = true;
				}
				break;
			}
		}
		return intercepted;
	}

	/**
	 * 给子控件使用的工具方法，使子控件有能力调用WrapFragmentLinearLayout的
	 * setDisallowIntercept() 方法。
	 * 子控件应该在onTouch等事件处理方法中调用此方法来设置新的DisallowIntercept状态。
	 * 如果有有效的WrappedFragmentLayout父容器并且该方法起作用了，则返回 true
	 */

	private static boolean setDisallowInterceptForParent(ViewParent parent,
			boolean flag) {
		boolean flags = false;
		// Stops at the nearest WrapFragmentLinearLayout ancestor and returns false when there is
		// none. The flag is cleared on every ACTION_DOWN, so it must be set again per gesture.
		for (ViewParent iv = parent; iv != null; iv = iv.getParent()) {
			if (iv instanceof WrapFragmentLinearLayout) {
				((WrapFragmentLinearLayout) iv).setDisallowIntercept(flag);
				flags = true;
				break;
			}
		}
		return flags;
	}

	private void animateTitleBar() {
		if (titleAnimator != null && titleAnimator.isRunning()) {
			titleAnimator.cancel();
		}
		// Hiding animates translationY from 0 to minus the bar height over 300 ms; showing resets
		// it to 0 instantly.
		if (titleBarState == TitleBarState.STATE_HIDING) {
			titleAnimator = ObjectAnimator.ofFloat(titleBar, "translationY",
					new float[] { 0, 0 - titleBar.getMeasuredHeight() });
			titleAnimator.setDuration(ANIMATION_DURATION).start();
		} else if (titleBarState == TitleBarState.STATE_SHOWING) {
			titleAnimator = ObjectAnimator.ofFloat(titleBar, "translationY",
					new float[] { 0 - titleBar.getMeasuredHeight(), 0 });
			titleAnimator.setDuration(0).start();
		}
	}

	private void forwardTouchToGesture(MotionEvent ev) {
		if ((titleBar != null && titleBar.getVisibility() != View.GONE && titlebarAutoVisible)
				&& gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
	}

	private boolean isTitleBarVisible() {
		return (titleBar != null && titleBar.getVisibility() != View.GONE && titlebarAutoVisible);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		forwardTouchToGesture(ev);
		boolean intercepted = handleTouch(ev);
		// An intercepted event reaches children only as a cancel and reports as handled.
		if (!intercepted) {
			return super.dispatchTouchEvent(ev);
		} else {
			// The copy leaves ev itself unchanged and is recycled once the children have seen it.
			MotionEvent cancelEvent = MotionEvent.obtain(ev);
			cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancelEvent);
			cancelEvent.recycle();
			return intercepted;
		}
	}

	public void setFlipPage(boolean flipPage) {
		this.flipPage = flipPage;
	}

	public void setTitlebarAutoVisible(boolean titlebarAutoVisible) {
		this.titlebarAutoVisible = titlebarAutoVisible;
	}
}
