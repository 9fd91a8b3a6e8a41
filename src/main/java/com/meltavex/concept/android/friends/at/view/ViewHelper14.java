/*
 * Calls the View's own methods for the hardware-acceleration check and for horizontal scrolling.
 * It inherits postOnAnimation from the default helper, which posts to the view's queue.
 */
package com.meltavex.concept.android.friends.at.view;

import android.view.View;

/**
 * 从 API级别
 * {@link android.os.Build.VERSION_CODES#ICE_CREAM_SANDWICH} 起使用。
 */
public class ViewHelper14 extends ViewHelperFactory$ViewHelperDefault {

    public ViewHelper14(View view) {
        super(view);
    }

    @Override
    public final boolean isHardwareAccelerated() {
        return this.view.isHardwareAccelerated();
    }

    @Override
    public final void setScrollX(int scrollX) {
        this.view.setScrollX(scrollX);
    }
}
