package com.meltavex.concept.android.miniPublisher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Transparent overlay the comment bar puts over the whole content frame while it is open. It
 * tells the bar when the soft keyboard opens or closes (from its own height changes) and when
 * the user touches outside the bar; while its dispatch switch is on it takes the Back key.
 */
public class miniPublisherTopView extends FrameLayout {

	public interface OnSoftInputOpenListener {
		void onSoftInputOpen();

		void onSoftInputClose();
	}

	public interface onClickOutsideListener {
		void onClickOutside();
	}

	/** A height change above this many pixels is taken as the keyboard. */
	private static final int KEYBOARD_MIN_HEIGHT = 100;

	private View publisherView;
	private boolean dispatchSwitch;
	private OnSoftInputOpenListener softInputListener;
	private onClickOutsideListener clickOutsideListener;
	private int maxHeight;

	public miniPublisherTopView(Context context) {
		super(context);
	}

	public miniPublisherTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The comment bar this overlay serves. */
	public void setView(View view) {
		publisherView = view;
	}

	/** On: the overlay takes touches outside the bar and the Back key. */
	public void setDispatchSwitch(boolean on) {
		dispatchSwitch = on;
	}

	public boolean getDispatchSwitch() {
		return dispatchSwitch;
	}

	public void setOnSoftInputOpenListener(OnSoftInputOpenListener listener) {
		softInputListener = listener;
	}

	public void setOnClickOutsideListener(onClickOutsideListener listener) {
		clickOutsideListener = listener;
	}

	public void removeFromParent() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > maxHeight) {
			maxHeight = h;
		}
		if (oldh == 0 || softInputListener == null) {
			return;
		}
		if (maxHeight - h > KEYBOARD_MIN_HEIGHT && h < oldh) {
			softInputListener.onSoftInputOpen();
		} else if (h > oldh && maxHeight - h <= KEYBOARD_MIN_HEIGHT) {
			softInputListener.onSoftInputClose();
		}
	}

	private boolean isOnPublisher(MotionEvent event) {
		if (publisherView == null || publisherView.getVisibility() != View.VISIBLE) {
			return false;
		}
		Rect rect = new Rect();
		publisherView.getGlobalVisibleRect(rect);
		return rect.contains((int) event.getRawX(), (int) event.getRawY());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return dispatchSwitch && event.getAction() == MotionEvent.ACTION_DOWN && !isOnPublisher(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dispatchSwitch) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && !isOnPublisher(event)) {
			if (clickOutsideListener != null) {
				clickOutsideListener.onClickOutside();
			}
			return true;
		}
		return false;
	}

	/** Back while the switch is on closes the bar like a touch outside it. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (dispatchSwitch && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP && clickOutsideListener != null) {
				clickOutsideListener.onClickOutside();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
