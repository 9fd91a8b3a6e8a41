/*
 * Confirm-button handler for the add-admin dialog: a click calls the fragment's addAdmin, which
 * sends the member recorded in selectedUserId.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

class AddAdminClickListener implements View.OnClickListener {
    private LbsGroupMembersFragment fragment;

    AddAdminClickListener(LbsGroupMembersFragment owner) {
        this.fragment = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.addAdmin();
    }
}
