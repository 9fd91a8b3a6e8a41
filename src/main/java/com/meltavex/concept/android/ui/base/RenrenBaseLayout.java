/*
 * LinearLayout whose measured height is set by a Handler-driven animation between 0 and maxHeight,
 * which is 50dp in pixels. expand and collapse reset the timing fields and queue the first step.
 * Each onAnimationStep moves currentHeight by velocity times the seconds since the last step,
 * remeasures, and queues the next step 16ms later until a bound is reached. onMeasure reports
 * currentHeight as the height, so the layout's size follows the animation rather than its
 * children, and collapsing hides the view once the height drops below 0.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 菜单基础布局
 * */
public class RenrenBaseLayout extends LinearLayout {
	/**
	 * 动画速度,单位:像素/秒
	 */
	private static final int ANIMATION_DURATION = 500;
	/**
	 * Absolute uptime of the next queued step; it grows by FRAME_DELAY each step, so frames stay
	 * on a fixed 16ms grid from the start time.
	 */
	long nextFrameTime;
	SizingHandler sizingHandler = new SizingHandler();
	long lastTime;
	/**
	 * Pixels per second: +500 while expanding, -500 while collapsing.
	 */
	float velocity;
	private static final int FRAME_DELAY = 16;// 周期
	/**
	 * 菜单展开时的高度,单位dp
	 */
	private static final int COLLAPSED_HEIGHT_DP = 50;// 菜单展开时的高度
    /**
     * The current height.
     */
	int currentHeight;// 当前菜单高度
	final int maxHeight;// 菜单最大高度
	boolean animating;
	/**
	 * handle message id
	 */
	private static final int MSG_ANIMATE = -1000;

	public RenrenBaseLayout(final Context context) {
		this(context, null);
	}

	// 构造函数，获取菜单的最大高度，单位:像素
	public RenrenBaseLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final float density = context.getResources().getDisplayMetrics().density;
		// e.g. at density 3.0, maxHeight = 150 pixels, so a full expand at 500 px/s takes about
		// 0.3 seconds.
		maxHeight = (int) (COLLAPSED_HEIGHT_DP * density);
	}

	private void expand() {
		setVisibility(View.VISIBLE);

		final long startTime = SystemClock.uptimeMillis();
		velocity = ANIMATION_DURATION;// 速度
		currentHeight = 0;// 初始高度
		lastTime = startTime;// 初始时间
		nextFrameTime = startTime + FRAME_DELAY;
		animating = true;

		// Removes any step still queued from an earlier expand or collapse, so only one animation
		// drives the height.
		sizingHandler.removeMessages(MSG_ANIMATE);
		sizingHandler.sendMessageAtTime(sizingHandler
				.obtainMessage(MSG_ANIMATE), nextFrameTime);
	}

	/**
	 * Process one animation step.
	 */
	private void onAnimationStep() {
		if (animating) {
			final long now = SystemClock.uptimeMillis();
			final float scale = (now - lastTime) / 1000f;

			// currentHeight is an int, so the compound assignment truncates the float product;
			// e.g. a 16ms gap at 500 px/s adds roughly 8 pixels.
			currentHeight += velocity * scale;
			lastTime = now;

			// Reaching either bound ends the animation; going below 0 while collapsing also sets
			// the view to GONE.
			if (currentHeight > maxHeight) {
				currentHeight = maxHeight;
				animating = false;
			} else if (currentHeight < 0) {
				currentHeight = 0;

				setVisibility(View.GONE);
				animating = false;
			} else {
				String s = "" + currentHeight;
				nextFrameTime = nextFrameTime + FRAME_DELAY;
				// The next step is queued at nextFrameTime. Growth still follows real
				// elapsed time, because each step measures time since the last one.
				sizingHandler.sendMessageAtTime(sizingHandler
						.obtainMessage(MSG_ANIMATE), nextFrameTime);
			}

			// Measures at the new height with the current width, then requests layout so the
			// parent picks up the change.
			measure(
					MeasureSpec.makeMeasureSpec(
							getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(
							currentHeight, MeasureSpec.EXACTLY));
			requestLayout();
			invalidate();
		}
	}

	private void updateHeight() {
		final long now = SystemClock.uptimeMillis();
		final float scale = (now - lastTime) / 1000f;

		currentHeight += velocity * scale;
		lastTime = now;
	}

	public final void collapse() {
		final long startTime = SystemClock.uptimeMillis();
		velocity = -ANIMATION_DURATION;
		currentHeight = maxHeight;
		lastTime = startTime;// 开始时间
		nextFrameTime = startTime + FRAME_DELAY;
		animating = true;

		sizingHandler.removeMessages(MSG_ANIMATE);
		sizingHandler.sendMessageAtTime(sizingHandler
				.obtainMessage(MSG_ANIMATE), nextFrameTime);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the height the children asked for with currentHeight, so the view measures 0
		// high until it is expanded.
		setMeasuredDimension(getMeasuredWidth(), currentHeight);
	}

	/**
	 * Handler that drives the animation steps.
	 */
	private class SizingHandler extends Handler {
		@Override
		public void handleMessage(final Message message) {
			switch (message.what) {
			case MSG_ANIMATE:
				onAnimationStep();
				break;

			default:
				break;
			}
		}
	}

}
