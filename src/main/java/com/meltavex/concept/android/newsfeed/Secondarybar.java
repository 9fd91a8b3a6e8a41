/*
 * A LinearLayout that ignores the height its parent offers and always measures at the
 * home_tabbar_height dimension, while keeping the parent's width spec.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;

public final class Secondarybar extends LinearLayout {
    private int fixedHeight;

    public Secondarybar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Secondarybar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Secondarybar(Context context) {
        super(context);
    }
    
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDimension returns pixels as a float, and the int cast truncates them. The value is
        // re-read and stored in fixedHeight on every measure pass.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight = (int)this.getResources().getDimension(R.dimen.home_tabbar_height),MeasureSpec.EXACTLY));
    }
    
}
