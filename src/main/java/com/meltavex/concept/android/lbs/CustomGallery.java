/*
 * Gallery that hands the platform Gallery a reduced horizontal fling speed, so a fast swipe
 * carries fewer items; vertical speed and both touch events pass through unchanged.
 */
package com.meltavex.concept.android.lbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {

    public CustomGallery(Context context) {
        super(context);
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 横向速度减半,减缓滑动
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // For example, a 3000 px/s horizontal fling reaches Gallery as 1500 px/s.
        return super.onFling(e1, e2, velocityX / 2, velocityY);
    }
}
