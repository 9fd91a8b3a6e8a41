package com.meltavex.concept.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The member grid of the group screens: it sits inside a scrolling page, so it takes the height
 * of all its rows instead of scrolling itself.
 */
public class GroupMembersGridView extends GridView {

    public GroupMembersGridView(Context context) {
        super(context);
    }

    public GroupMembersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
