/*
 * A GridView that measures tall enough to show all its rows instead of scrolling internally.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LbsGroupAlbumTimeGridView extends GridView {
	
	public LbsGroupAlbumTimeGridView(Context context) {
		super(context);
	}
	
	public LbsGroupAlbumTimeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LbsGroupAlbumTimeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shifting by 2 keeps the size within the 30 bits a MeasureSpec leaves beside its mode. With
	 * AT_MOST, GridView sums every row's height rather than stopping at the parent's bound.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
