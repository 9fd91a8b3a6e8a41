/*
 * Frame layout that, during a touch gesture inside it, asks its parent chain not to intercept
 * touch events, and lifts that request on up or cancel. Parent containers, including a
 * WrapFragmentLayout above it, thus leave gestures such as swipes in the publisher pager to this
 * subtree.
 */
package com.meltavex.concept.android.chat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meltavex.concept.android.ui.base.WrapFragmentLayout;

public class ChatPublisherLayout extends FrameLayout{
    public ChatPublisherLayout(Context context) {
        super(context);
    }

    public ChatPublisherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatPublisherLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every action other than up and cancel, down and move included, sets the flag again, so
        // it holds for the whole gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // WrapFragmentLayout is given the same flag through its own helper, in addition to
                // the standard request on the parent.
                WrapFragmentLayout.setDisallowInterceptForParent(getParent(), false);
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(true);
                WrapFragmentLayout.setDisallowInterceptForParent(getParent(), true);
                break;
        }
        // The flags are set before dispatching, so parents see them when they decide whether to
        // intercept the next event.
        return super.dispatchTouchEvent(ev);
    }

}
