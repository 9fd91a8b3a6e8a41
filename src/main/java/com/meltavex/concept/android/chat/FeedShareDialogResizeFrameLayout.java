/*
 * A FrameLayout that, on each layout pass, reports the window's visible height and its own height
 * to a listener set through setOnLayoutChangeListener. The listener's size then decides whether
 * the children are laid out.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FeedShareDialogResizeFrameLayout extends FrameLayout {
    
    private FeedShareDialog.FeedShareDialogLayoutChangeListener layoutChangeListener;
    /**
     * Reused on every layout pass, so onLayout allocates no new Rect.
     */
    private Rect visibleFrame = new Rect();


    public FeedShareDialogResizeFrameLayout(Context context) {
        super(context);
    }

    public FeedShareDialogResizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

 
    private FeedShareDialog.FeedShareDialogLayoutChangeListener getLayoutChangeListener() {
        return layoutChangeListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutChangeListener != null) {
            getWindowVisibleDisplayFrame(visibleFrame);
            int usedHeight = visibleFrame.bottom - visibleFrame.top;
            layoutChangeListener.onLayoutChange((usedHeight), b - t);
            // Children are laid out only when the listener's size is at least this view's height.
            // For example, with an own height of 1200, a size of 800 skips layout and a size of
            // 1200 proceeds.
            if (layoutChangeListener.getSize() < b - t) {
                return ;
            } else {
                super.onLayout(changed, l, t, r, b);
            }
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void setOnLayoutChangeListener(FeedShareDialog.FeedShareDialogLayoutChangeListener mOnLayoutChangeListener) {
        this.layoutChangeListener = mOnLayoutChangeListener;
    }

}
