/*
 * Item handler for the menu shown on an identity-2 member: item 0 removes their admin status at
 * once, with no confirmation, and item 1 opens the removal confirmation for the stored row.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;
import android.widget.AdapterView;

class LbsGroupMembersFragment$DismissAdminListener implements AdapterView.OnItemClickListener {
    private LbsGroupMembersFragment fragment;
    private int position;

    public LbsGroupMembersFragment$DismissAdminListener(LbsGroupMembersFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int which, long l) {
        if (which == 0) {
            this.fragment.removeAdmin();
        } else if (which == 1) {
            this.fragment.showDeleteConfirm(this.position);
        }
    }
}
