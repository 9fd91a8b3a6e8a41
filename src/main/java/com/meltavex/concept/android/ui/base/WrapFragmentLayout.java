/*
 * Hosts a title bar above a content view and adds two touch behaviours on top of normal dispatch.
 * With flipPage on, a mostly horizontal left-to-right drag longer than swipeThreshold that ends in
 * up or cancel makes the hosting BaseActivity go back, and children get a cancel instead. With
 * titlebarAutoVisible on and the bar not GONE, vertical flings switch the bar between hiding and
 * showing. Each switch requests a layout; onMeasure then sizes the content, and onLayout starts
 * the matching translationY animation. Nothing is sized or placed until setViews supplies both
 * views.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nineoldandroids.animation.ObjectAnimator;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.utils.Methods;

public class WrapFragmentLayout extends ViewGroup {
	private static final String TAG = "WrapFragmentLayout";
	private static final int ANIMATION_DURATION = 300;
	private static final int swipeThreshold = Methods.dpToPx(80);
	private float downX;
	private float downY;

	private boolean flipPage = false;
	private boolean titlebarAutoVisible = false;

	private boolean swipeDetected = false;
	private boolean disallowIntercept = false;

	/**
	 * Starts as NORMAL. The shown transitions only ever set HIDING or SHOWING, so once changed the
	 * state never returns to NORMAL.
	 */
	private int titleBarState = TitleBarState.STATE_NORMAL;
	/**
	 * Set when the state changes and cleared by onLayout after it starts the animation, so each
	 * change animates once.
	 */
	private boolean stateChanged = false;
	private GestureDetector gestureDetector = null;
	private int minFlingVelocity = 0;
	private int maxFlingVelocity = 0;
	/**
	 * One tenth of the maximum fling speed, e.g. 800 px/s if the maximum is 8000.
	 */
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

			// Example: dy=120 and dx=30 is a downward swipe. With a threshold of 800, a velocityY
			// of 1000 shows the bar, while 500 changes nothing.
			if (dy > 0 && (Math.abs(dy) > Math.abs(dx))) {// swipe down
				if (Math.abs(velocityY) > flingVelocityThreshold) {
					setTitleBarState(TitleBarState.STATE_SHOWING);
				}
			} else if (dy < 0 && Math.abs(dy) > Math.abs(dx)) {// swipe up

				if (Math.abs(velocityY) > flingVelocityThreshold) {
					setTitleBarState(TitleBarState.STATE_HIDING);
				}
			}

			return false;
		}
	}

	/**
	 * Any non-normal state, hidden or already showing, is moved to SHOWING; from SHOWING this call
	 * does nothing.
	 */
	public final void collapseTitleBar() {
		if (titleBarState != TitleBarState.STATE_NORMAL) {
			setTitleBarState(TitleBarState.STATE_SHOWING);
		}
	}

	private void setTitleBarState(int state) {
		if (titleBarState != state) {
			stateChanged = true;
			titleBarState = state;
			requestLayout();
		}

	}

	private void init(Context context) {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(context,new MySimpleOnGestureListener());
			minFlingVelocity = ViewConfiguration.get(context)
					.getScaledMinimumFlingVelocity();
			maxFlingVelocity = ViewConfiguration.get(context)
					.getScaledMaximumFlingVelocity();
			flingVelocityThreshold = maxFlingVelocity / 10;
			String debugInfo = "minFlingVelocity:" + minFlingVelocity
					+ ", maxFlingVelocity:" + maxFlingVelocity
					+ ", flingVelocityThreshold:" + flingVelocityThreshold;
		}
	}

	public WrapFragmentLayout(Context context) {
		super(context);
		init(context);
	}

	public WrapFragmentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WrapFragmentLayout(Context context, AttributeSet attrs, int defStyle) {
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

	public final void setViews(TitleBar titleBar, View contentView) {
		this.titleBar = titleBar;
		this.contentView = contentView;
		// Content goes in first so the title bar, added later, draws over it. Calling this twice
		// with the same views throws, because each already has a parent.
		addView(this.contentView);
		addView(this.titleBar);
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
			// getAction is compared unmasked, so secondary-pointer actions match no case and leave
			// the swipe state untouched.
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
				// Only rightward drags count, and each move recomputes the result. With a 160 px
				// threshold, +200 x and 50 y qualifies, while -200 x, or +200 x with 250 y, does
				// not. Dragging back below the threshold clears the flag.
				if (diffX > swipeThreshold && Math.abs(diffY) < Math.abs(diffX)) {
					swipeDetected = true;
				} else {
					swipeDetected = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Posting goBack through the activity's handler defers it until this dispatch has
				// finished. The gesture is intercepted even if the context is not a BaseActivity.
				if (swipeDetected && !disallowIntercept) {
					final Context context = getContext();
					if (context instanceof BaseActivity) {
						((BaseActivity) context).getHandler().post(
								new Runnable() {
									@Override
									public void run() {
										((BaseActivity) context).goBack();
									}
								});
					}
					intercepted = true;
				}
				break;
			}
		}
		return intercepted;
	}

	/**
	 * 给子控件使用的工具方法，使子控件有能力调用WrapFragmentLayout的
	 * setDisallowIntercept() 方法。
	 * 子控件应该在onTouch等事件处理方法中调用此方法来设置新的DisallowIntercept状态。
	 * 如果有有效的WrappedFragmentLayout父容器并且该方法起作用了，则返回 true
	 */

	public static boolean setDisallowInterceptForParent(ViewParent parent,
			boolean flag) {
		// Walks up from parent to the nearest WrapFragmentLayout and sets its flag, returning
		// false if none is found. Because ACTION_DOWN resets the flag, children must set it again
		// during each gesture.
		boolean flags = false;
		for (ViewParent iv = parent; iv != null; iv=iv.getParent()) {
			if (iv instanceof WrapFragmentLayout) {
				((WrapFragmentLayout) iv).setDisallowIntercept(flag);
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

		// Hiding slides the bar from 0 to minus its height over 300 ms, e.g. 0 to -96 for a 96 px
		// bar. Showing jumps back to 0 at once with zero duration.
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
		if ((titleBar != null && titleBar.getVisibility() != View.GONE
				&& titlebarAutoVisible)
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
			// obtain makes a copy so ev itself is not altered; recycle returns the copy to the
			// pool after the children see it.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			return intercepted;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Example: height 1000 with a 96 px bar lays out the content from 96 to 1000, or from 0 to
		// 1000 while hiding. The bar itself stays at 0 to 96 and is moved only by translation.
		int width = right - left;
		int height = bottom - top;
		int fragmenHeight = 0;
		if (titleBar == null || titleBar.getVisibility() == View.GONE
				|| titleBarState == TitleBarState.STATE_HIDING) {
			fragmenHeight = height;
		} else {
			fragmenHeight = height - titleBar.getMeasuredHeight();
		}

		if (contentView != null) {
			contentView.layout(0, height - fragmenHeight, width, height);
		}

		if (titleBar != null && titleBar.getVisibility() != View.GONE) {
			titleBar.layout(0, 0, width, titleBar.getMeasuredHeight());
			// The animation starts here, after layout, so it uses the bar's current measured
			// height.
			if (stateChanged) {
				if (titleAnimator != null && titleAnimator.isRunning()) {
					titleAnimator.cancel();
				}
				if (titleBarState == TitleBarState.STATE_HIDING) {
					titleAnimator = ObjectAnimator.ofFloat(
							titleBar,
							"translationY",
							new float[] { 0,
									0 - titleBar.getMeasuredHeight() });
					titleAnimator.setDuration(ANIMATION_DURATION).start();
				} else if (titleBarState == TitleBarState.STATE_SHOWING) {
					titleAnimator = ObjectAnimator.ofFloat(
							titleBar,
							"translationY",
							new float[] { 0 - titleBar.getMeasuredHeight(), 0 });
					titleAnimator.setDuration(0).start();
				}
				stateChanged = false;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int fragmenHeight = 0;
		if (titleBar != null && titleBar.getVisibility() != View.GONE) {

			// Sizes are taken from the specs whatever their mode. The bar gets the exact width and
			// at most the full height.
			titleBar.measure(
					MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec
							.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			fragmenHeight = height - titleBar.getMeasuredHeight();
		} else {
			fragmenHeight = height;
		}

		if (contentView != null) {
			int h = 0;
			// The content fills the whole height while hiding, and otherwise the space left below
			// the bar, e.g. 1000 - 96 = 904.
			switch (titleBarState) {
			case TitleBarState.STATE_HIDING:
				h = height;
				break;
			default:
				h = fragmenHeight;
				break;
			}

			contentView.measure(MeasureSpec
					.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec
					.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	public void setFlipPage(boolean flipPage) {
		this.flipPage = flipPage;
	}

	public void setTitlebarAutoVisible(boolean titlebarAutoVisible) {
		this.titlebarAutoVisible = titlebarAutoVisible;
	}
}
