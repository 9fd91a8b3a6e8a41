/*
 * A clickable text span that forwards taps to a View.OnClickListener and draws its text without an
 * underline, optionally in a fixed color.
 */
package com.meltavex.concept.android.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextViewClickableSpan extends ClickableSpan {
	private int textColor = 0;
	private String label;
	private View.OnClickListener clickListener;

	public TextViewClickableSpan(int textColor, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.textColor = textColor;
	}

	public TextViewClickableSpan(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * @param label      文字内容
	 * @param textColor  文字颜色
	 * @param clickListener
	 */
	public TextViewClickableSpan(String label, int textColor, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.textColor = textColor;
	}

	@Override
	public void onClick(View widget) {
		// With a null listener the tap does nothing.
		if (clickListener != null) {
			clickListener.onClick(widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// 0 means no color was given, so the paint keeps its own color; as a result the fully
		// transparent color 0 cannot be chosen. The underline is turned off in every case.
		if (textColor != 0) {
			ds.setColor(textColor);
		}
		ds.setUnderlineText(false);
	}

}
