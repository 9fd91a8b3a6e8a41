/*
 * Lays out like a GridView, but measures its height against a very large upper bound instead of
 * the parent's limit. As a result it reports the height of all its rows.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GroupTypeGridView extends GridView {


    public GroupTypeGridView(Context context) {
        super(context);
    }

    public GroupTypeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTypeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged. The AT_MOST mode with a huge size lets GridView
        // size itself to its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }

}
