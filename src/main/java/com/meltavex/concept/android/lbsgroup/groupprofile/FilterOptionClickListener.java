/*
 * Handles a tap on one option of the filter popup. It closes the popup, moves the highlight from
 * the previous option to this one, applies the matching gender filter and records the choice as
 * selectedFilter.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

class FilterOptionClickListener implements View.OnClickListener {
    private LbsGroupMembersFragment fragment;
    private View filterView;
    private Integer memberType;

    FilterOptionClickListener(LbsGroupMembersFragment owner, Integer num, View view) {
        this.fragment = owner;
        this.memberType = num;
        this.filterView = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.filterPopup.dismiss();
        // selectedFilter starts at 0 and is set below from one of the keys 0, 1 or 2, so the
        // previous option is found in filterViews.
        if (this.fragment.selectedFilter != this.memberType.intValue()) {
            View lastFilteredPart = (View) this.fragment.filterViews.get(Integer.valueOf(this.fragment.selectedFilter));
            lastFilteredPart.setSelected(false);
            this.filterView.setSelected(true);
        }
        // The filter is applied again even when the same option is tapped twice, which rebuilds
        // displayedMembers from allMembers.
        if (this.memberType.intValue() == 1) {
            this.fragment.setFindMale();
        } else if (this.memberType.intValue() == 2) {
            this.fragment.setFindFemale();
        } else if (this.memberType.intValue() == 0) {
            this.fragment.setFindAll();
        }
        this.fragment.selectedFilter = this.memberType.intValue();
    }
}
