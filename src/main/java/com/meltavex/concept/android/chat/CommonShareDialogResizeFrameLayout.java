/*
 * Frame layout that, on each layout pass, tells its listener the height of the window's visible
 * area and its own height, and may skip laying out its children.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自定义视图，布局时把窗口可见区域的高度和自身高度通知给监听器
 */
public class CommonShareDialogResizeFrameLayout extends FrameLayout {

    /**
     * Reused on every layout pass to receive the visible window frame.
     */
    private Rect visibleFrame = new Rect();
    private CommonShareDialog$CommonShareDialogLayoutChangeListener layoutChangeListener;

    public CommonShareDialogResizeFrameLayout(Context context) {
        super(context);
    }

    public CommonShareDialogResizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CommonShareDialog$CommonShareDialogLayoutChangeListener getLayoutChangeListener() {
        return this.layoutChangeListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getLayoutChangeListener() != null) {
            this.getWindowVisibleDisplayFrame(visibleFrame);
          // 窗口可见区域的高度
            int actualHeight = visibleFrame.bottom - visibleFrame.top;
            getLayoutChangeListener().onLayoutChanged(actualHeight, bottom - top);
            // When the listener's minimum height is below this view's height, the pass returns
            // without calling super.onLayout, so child positions stay as they were. Without a
            // listener, layout proceeds normally.
            if (getLayoutChangeListener().getMinHeight() < (bottom - top)) {
                return;
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setOnLayoutChangeListener(CommonShareDialog$CommonShareDialogLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }
}
