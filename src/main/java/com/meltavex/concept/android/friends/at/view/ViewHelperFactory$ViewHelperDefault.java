/*
 * Fallback for API levels below 14. It scrolls horizontally with scrollTo while keeping the
 * current vertical offset, posts runnables to the view's message queue and reports hardware
 * acceleration as off.
 */
package com.meltavex.concept.android.friends.at.view;

import android.view.View;

/**
 * 默认的是ViewHelper
 * 提供了旧的平台上的支持所有ViewHelper方法
 */
public class ViewHelperFactory$ViewHelperDefault extends ViewHelperFactory$ViewHelper {

    public ViewHelperFactory$ViewHelperDefault(View view) {
        super(view);
    }

    @Override
    public void setScrollX(int scrollX) {
        this.view.scrollTo(scrollX, this.view.getScrollY());
    }

    @Override
    public void postOnAnimation(Runnable runnable) {
        this.view.post(runnable);
    }

    @Override
    public boolean isHardwareAccelerated() {
        return false;
    }

}
