/*
 * FrameLayout that ignores the height its parent offers and measures at exactly the tab_height
 * dimension, keeping the width spec it was given.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meltavex.concept.android.R;

/**
 * TAB布局，高度固定
 * */
public class RenrenBaseTabsLayout extends FrameLayout {

	public RenrenBaseTabsLayout(final Context context) {
		super(context);
	}

	public RenrenBaseTabsLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// getDimension returns pixels as a float, truncated to int here.
		int newHeightMeasureSpec = View.MeasureSpec
				.makeMeasureSpec((int) getResources().getDimension(
						R.dimen.tab_height), View.MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}

}
