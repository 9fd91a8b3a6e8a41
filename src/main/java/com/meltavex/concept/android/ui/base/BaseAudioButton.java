/*
 * Abstract ImageView base for audio buttons. Subclasses implement setState, which callers pass 1
 * or 2, and resetState, and can keep the current value in state, which starts at -1.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 播放按钮的基类
 */
public abstract class BaseAudioButton extends ImageView {
	protected int state = -1;
	protected abstract void setState(int state);

	protected abstract void resetState();

	private String label;

	private static int STATE_NORMAL = 1;
	private static int STATE_LOADING = 2;

	public BaseAudioButton(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public BaseAudioButton(Context context) {
		super(context);
	}
}
