/*
 * Item handler for the menu shown to a role-1 viewer on an ordinary member: item 0 sets the member
 * as admin straight away, and item 1 opens the removal confirmation for the stored row.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;
import android.widget.AdapterView;

class LbsGroupMembersFragment$SetManager implements AdapterView.OnItemClickListener {
    private LbsGroupMembersFragment fragment;
    private int position;

    public LbsGroupMembersFragment$SetManager(LbsGroupMembersFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int which, long l) {
        if (which == 0) {
            this.fragment.addAdmin();
        } else if (which == 1) {
            this.fragment.showDeleteConfirm(this.position);
        }
    }
}
