/*
 * Overlay touch listener that returns true for every event, so touches never reach the views
 * beneath the overlay.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.view.MotionEvent;
import android.view.View;

class BaseFragment$2 implements View.OnTouchListener {
    private BaseFragment fragment;

    BaseFragment$2(BaseFragment superclass) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
