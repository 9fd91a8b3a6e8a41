/*
 * A ScrollOverListView subclass that adds no behaviour of its own: its constructors pass straight
 * through and onMeasure defers to the parent unchanged, so it measures and scrolls exactly as
 * ScrollOverListView does.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.content.Context;
import android.util.AttributeSet;

import com.meltavex.concept.android.view.ScrollOverListView;

public class LbsGroupAlbumListView extends ScrollOverListView {

	public LbsGroupAlbumListView(Context context) {
		super(context);
	}
	
	public LbsGroupAlbumListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LbsGroupAlbumListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
