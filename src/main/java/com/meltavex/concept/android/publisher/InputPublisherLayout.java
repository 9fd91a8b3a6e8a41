/*
 * Infers the soft keyboard from height changes. When onSizeChanged sees the layout shrink, it
 * stores the drop in keyboardHeight and sends code 100 to each listener registered through
 * setOnKeyboardChangeListener. Any other size change sends 101.
 */
package com.meltavex.concept.android.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 通过尺寸变化判断软键盘的显示与隐藏，并通知注册的监听者
 */
public class InputPublisherLayout extends RelativeLayout {

	public interface KeyboardChangeListener {

		/**
		 * 根据编码的来决定是显示还是隐藏
		 * 
		 * @param keycode
		 */
		public void onKeyboardChanged(int keycode);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private ArrayList keyboardListeners = new ArrayList();
	
	private static int KEYBOARD_SHOW_CODE = 100;
	private static int KEYBOARD_HIDE_CODE = 101;
	/**
	 * Keeps its last value after a hide, since only the show branch writes it.
	 */
	public int keyboardHeight;   //键盘的高度

	public InputPublisherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// With no listeners registered, keyboardHeight is not updated either.
		if (keyboardListeners == null || keyboardListeners.size() == 0) {
			return;
		}

		// A shrink from 1200 to 800 sets keyboardHeight to 400 and reports show. An equal height,
		// as in a width-only change, takes the hide branch.
		if (h < oldh) {
			keyboardHeight = oldh - h;
			Iterator it = keyboardListeners.iterator();
			while (it.hasNext()) {
				((KeyboardChangeListener) it.next())
						.onKeyboardChanged(KEYBOARD_SHOW_CODE);
			}
		} else {
			Iterator it = keyboardListeners.iterator();
			while (it.hasNext()) {
				((KeyboardChangeListener) it.next())
						.onKeyboardChanged(KEYBOARD_HIDE_CODE);
			}
		}
	}

	public void setOnKeyboardChangeListener(KeyboardChangeListener l) {

		keyboardListeners.add(l);
	}

}
