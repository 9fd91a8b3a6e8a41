/*
 * GridView that always lays out at its full content height and draws no fading edges, so all rows
 * show at once.
 */
package com.meltavex.concept.android.profile.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class HeadGridView extends GridView {
    public HeadGridView(Context context, AttributeSet set) {
        super(context, set);
        this.setFadingEdgeLength(0);
        this.setVerticalFadingEdgeEnabled(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits MeasureSpec's size bits; AT_MOST lets the grid size itself
        // to every row.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
