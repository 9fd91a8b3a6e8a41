/*
 * List view that can hold one overlay view, set through setmLayout, and closes it when a touch
 * lands outside its bounds. onInterceptTouchEvent shifts the touch by a fixed offset and compares
 * it with the overlay's rectangle in window coordinates. On a miss it collapses the overlay as a
 * RenrenBaseLayout, drops the reference and consumes the event. The constructor also turns off
 * scrolling and drawing caches and appends a footer view.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.view.ScrollOverListView;

/**
 * 基础列表
 * */
public class RenrenBaseListView extends ScrollOverListView {

	private final int topOffset;
	private View overlayView;// 覆盖View

	public RenrenBaseListView(final Context context) {
		this(context, null);
	}

	public RenrenBaseListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final float scale = getResources().getDisplayMetrics().density;
		// 25dp in pixels, rounded; e.g. density 2.0 gives 50.
		topOffset = (int) (25 * scale + 0.5);
		/**
		 * 抑制颜色和缓存
		 * */
		this.setScrollingCacheEnabled(false);
		this.setCacheColorHint(-1);

		this.setDrawingCacheEnabled(false);
		this.setAlwaysDrawnWithCacheEnabled(false);
		this.setWillNotCacheDrawing(true);

		View footerview = new View(context);

		footerview.setBackgroundColor(0x0FFFFFFF);
		footerview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		addFooterView(footerview);
	}

	private View getOverlayView() {

		return overlayView;

	}

	@Override
	protected void onFocusChanged(final boolean gainFocus,
			final int direction, final Rect previouslyFocusedRect) {
		try {
			// Exceptions thrown inside the framework's focus handling are printed and swallowed
			// instead of propagating.
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		if (overlayView != null) {
			if (overlayView.getVisibility() == View.VISIBLE) {
				int[] location = new int[2];
				overlayView.getLocationInWindow(location);

				int viewWidth = overlayView.getRight()
						- overlayView.getLeft();
				int viewHeight = overlayView.getBottom()
						- overlayView.getTop();

				int rightXCoord = location[0] + viewWidth;
				int bottomYCoord = location[1] + viewHeight;

				// Moves the touch by 25dp plus the title bar height before comparing it with the
				// overlay's window position. The offset is removed again before the event is passed
				// on to super.
				final float shift = topOffset
						+ getContext().getResources().getDimension(
								R.dimen.titlebar_height);
				ev.offsetLocation(0, shift);
				int touchX = (int) ev.getX();

				int touchY = (int) ev.getY();
				ev.offsetLocation(0, -shift);

				// 触摸点在覆盖View之外时收起覆盖View并拦截事件
				if (touchX < location[0] || touchX > rightXCoord
						|| touchY < location[1] || touchY > bottomYCoord) {
					((RenrenBaseLayout) overlayView).collapse();
					// Cleared so later touches pass straight through until setmLayout supplies a
					// view again; the overlay must be a RenrenBaseLayout, or the cast above
					// throws.
					overlayView = null;
					return true;
				}
			}
		}

		return super.onInterceptTouchEvent(ev);

	}

	/**
	 * Accepts any View, but onInterceptTouchEvent casts it to RenrenBaseLayout when closing it.
	 */
	public void setmLayout(final View layout) {
		overlayView = layout;
	}
}
