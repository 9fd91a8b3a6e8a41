/*
 * A FrameLayout that can be told to consume touch events no child handled: after
 * setViewPagerScroll(false), onTouchEvent returns true without passing the event to FrameLayout,
 * and setViewPagerScroll(true) restores the default handling.
 */
package com.meltavex.concept.android.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NewsFrame extends FrameLayout {

    private static String TAG                   = "NewsFrame";
    private boolean       viewPagerScrollEnabled = true;

    public NewsFrame(Context context) {
        this(context, null);
    }

    public NewsFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains to this one, so each instance has its drawing cache off.
     */
    public NewsFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);
    }
    private boolean isViewPagerScrollEnabled() {
        return this.viewPagerScrollEnabled;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean ret;
        ret = super.dispatchTouchEvent(e);
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true claims the event, so this layout keeps getting the rest of the gesture
        // and the parent's onTouchEvent never sees it.
        if (!this.viewPagerScrollEnabled) {
            return true;
        } else {
            return super.onTouchEvent(e);
        }
    }
    public void setViewPagerScroll(boolean value) {
        this.viewPagerScrollEnabled = value;
    }

}
