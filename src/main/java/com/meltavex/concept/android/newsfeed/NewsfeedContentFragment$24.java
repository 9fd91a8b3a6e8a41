/*
 * Touch listener that hides sortPopup on any touch and returns true, which consumes the event, so
 * the touched view's own touch handling does not run.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.MotionEvent;
import android.view.View;

class NewsfeedContentFragment$24 implements View.OnTouchListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$24(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.sortPopup.hide();
        return true;
    }
}
