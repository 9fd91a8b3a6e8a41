/*
 * Opens the name card for a tapped member row.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.profile.NameCardDialog;

class ItemClickListener implements AdapterView.OnItemClickListener {
    private LbsGroupMembersFragment fragment;

    ItemClickListener(LbsGroupMembersFragment owner) {
        this.fragment = owner;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        if (adapterView == this.fragment.mUserListView) {
            // Header rows come before the members, so subtracting their count turns the list
            // position into an index in displayedMembers; with one header, list position 3 is
            // member 2.
            int pos = i - this.fragment.mUserListView.getHeaderViewsCount();
            // Taps on headers or the footer fall outside 0 to size-1 and are ignored.
            if (pos >= 0 && pos < this.fragment.displayedMembers.size()) {
                FreshmanMembersData memberData = (FreshmanMembersData) this.fragment.displayedMembers.get(pos);
                NameCardDialog.start(this.fragment.getActivity(), memberData.userId, memberData.userName, 0);
            }
        }
    }
}
