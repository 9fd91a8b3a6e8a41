/*
 * Sizes a voice-message bubble as a RelativeLayout whose measured width grows with an item count
 * set through setItemCount. The height spec from the parent passes through unchanged. The width is
 * a piecewise function of the screen's short side, which is re-read from the display metrics
 * whenever the shared value is below 10.
 */
package com.meltavex.concept.android.chat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class ChatVoiceItemContainer extends RelativeLayout {

	/**
	 * Shared by every instance and first computed at class load. It is recomputed together with
	 * screenShortSide whenever that value is below 10, so both always come from the same screen
	 * width.
	 */
	private static double maxWidth = Variables.screenShortSide
			- Methods.dpToPx(50 + 87);
	private int itemCount = 2;

	public ChatVoiceItemContainer(Context context) {
		super(context);
	}

	public ChatVoiceItemContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int computeItemWidth() {
		if (Variables.screenShortSide < 10) {
			Variables.screenShortSide = getResources().getDisplayMetrics().widthPixels;
			maxWidth = Variables.screenShortSide - Methods.dpToPx(50 + 87);
		}
		final int baseWidth = Variables.screenShortSide + Methods.dpToPx(38);
		int width = 0;
		if (itemCount <= 1) {
			width = (int) (baseWidth * 0.225);
		} else if (itemCount > 1 && itemCount <= 10) {
			width = (int) (baseWidth * 0.225 + 0.19499999999999998 * baseWidth / 9 * (itemCount - 1));
		} else if (itemCount == 11) {
			width = (int) (baseWidth * 0.425);
		} else if (itemCount > 11 && itemCount <= 60) {
			width = (int) (baseWidth * 0.425 + (maxWidth - baseWidth * 0.425) / 49 * (itemCount - 11));
		} else {
			width = (int) (baseWidth * 0.58);
		}
		return width;
	}

	public final void setItemCount(int demandItemCount) {
		// Counts below 2, including zero and negatives, are stored as 2.
		itemCount = Math.max(demandItemCount, 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (Variables.screenShortSide < 10) {
			Variables.screenShortSide = getResources().getDisplayMetrics().widthPixels;
			maxWidth = Variables.screenShortSide - Methods.dpToPx(50 + 87);
		}
		// Bands, with baseWidth B: up to 10 items the width grows linearly from 0.225B to 0.42B
		// (the long constant is 0.42 minus 0.225). 11 items give 0.425B. From 12 to 60 the width
		// climbs linearly, reaching maxWidth at 60. Above 60 it is fixed at 0.58B. Example with B
		// = 1000 and 2 items: 225 + 195/9 = 246.67, truncated to 246 pixels.
		final int baseWidth = Variables.screenShortSide + Methods.dpToPx(38);
		int width = 0;
		if (itemCount <= 1) {
			width = (int) (baseWidth * 0.225);
		} else if (itemCount > 1 && itemCount <= 10) {
			width = (int) (baseWidth * 0.225 + 0.19499999999999998 * baseWidth / 9 * (itemCount - 1));
		} else if (itemCount == 11) {
			width = (int) (baseWidth * 0.425);
		} else if (itemCount > 11 && itemCount <= 60) {
			width = (int) (baseWidth * 0.425 + (maxWidth - baseWidth * 0.425) / 49 * (itemCount - 11));
		} else {
			width = (int) (baseWidth * 0.58);
		}
		// EXACTLY forces the computed width whatever the parent offered.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				heightMeasureSpec);
	}
}
