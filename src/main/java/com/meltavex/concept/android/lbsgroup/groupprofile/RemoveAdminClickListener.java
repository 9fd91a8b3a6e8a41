/*
 * Confirm-button handler for the remove-admin dialog; a click calls removeAdmin, which sends the
 * member recorded in selectedUserId.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

class RemoveAdminClickListener implements View.OnClickListener {
    private LbsGroupMembersFragment fragment;

    RemoveAdminClickListener(LbsGroupMembersFragment owner) {
        this.fragment = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.removeAdmin();
    }
}
