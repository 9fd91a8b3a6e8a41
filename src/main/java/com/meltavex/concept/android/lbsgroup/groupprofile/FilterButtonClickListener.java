/*
 * When the funnel button is tapped, opens the gender filter popup below the title bar, unless the
 * popup is already showing.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

import com.meltavex.concept.android.settingManager.SettingManager;

class FilterButtonClickListener implements View.OnClickListener {
    private LbsGroupMembersFragment fragment;

    FilterButtonClickListener(LbsGroupMembersFragment owner) {
        this.fragment = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int xlocated = view.getRight() - view.getLeft();
        SettingManager.getInstance().onMenuButtonClick();
        if (!this.fragment.filterPopup.isShowing()) {
            // The x offset uses the button's width against popupWidth: with a 120 px button and
            // popupWidth 1080, (120 - 1080) / 2 gives -480.
            this.fragment.filterPopup.showAsDropDown(this.fragment.titleBar3, (xlocated - this.fragment.popupWidth) / 2, 0);
        }
    }
}
