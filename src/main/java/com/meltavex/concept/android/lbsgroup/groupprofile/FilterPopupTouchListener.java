/*
 * The popup layout fills the screen, so a touch on it that no option consumes dismisses the popup;
 * returning true consumes the event.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.MotionEvent;
import android.view.View;

class FilterPopupTouchListener implements View.OnTouchListener {
    private LbsGroupMembersFragment fragment;

    FilterPopupTouchListener(LbsGroupMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.filterPopup.dismiss();
        return true;
    }
}
