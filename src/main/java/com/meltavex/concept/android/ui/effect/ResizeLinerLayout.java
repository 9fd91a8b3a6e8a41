/*
 * Infers whether the soft keyboard is up from height changes of this layout and reports it to an
 * OnSoftInputListener. A drop larger than the threshold dimension counts as shown, a rise larger
 * than it as hidden, and hidden is only reported after a shown. A change exactly equal to the
 * difference between the screen's long and short sides is ignored as a rotation.
 */
package com.meltavex.concept.android.ui.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Variables;

/**
 * 通过布局高度的变化判断软键盘的弹出与收起
 */
public class ResizeLinerLayout extends LinearLayout {
	public interface OnSoftInputListener {
		public void onSoftInputShown();

		public void onSoftInputHidden();
	}

	private boolean keyboardShown;
	private OnSoftInputListener listener;

	public ResizeLinerLayout(Context context) {
		super(context);
	}

	public ResizeLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isKeyboardShown() {
		return keyboardShown;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		final int threshold = getResources().getDimensionPixelSize(
				R.dimen.keyboard_height_threshold_size);

		// E.g. threshold 100, oldh 1800, h 1200: 1300 < 1800 and the drop of 600 counts unless the
		// screen sides differ by exactly 600.
		if (h + threshold < oldh
				&& oldh - h != Math.abs(Variables.screenLongSide
						- Variables.screenShortSide)) {
			if (listener != null) {
				listener.onSoftInputShown();
			}
			keyboardShown = true;
		} else if (h - threshold > oldh
				&& h - oldh != Math.abs(Variables.screenLongSide
						- Variables.screenShortSide)) {
			// keyboardShown is still cleared when no listener is set.
			if (listener != null && keyboardShown) {
				listener.onSoftInputHidden();
			}
			keyboardShown = false;
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOnSoftInputListener(OnSoftInputListener listener) {
		this.listener = listener;
	}
}
