/*
 * Positive button of the confirmation from showDeleteConfirm. It passes the stored row position to
 * removeMember, which deletes by selectedUserId and uses the position only to drop the row on
 * success.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

class RemoveMemberClickListener implements View.OnClickListener {
    private LbsGroupMembersFragment fragment;
    private int position;

    RemoveMemberClickListener(LbsGroupMembersFragment owner, int i) {
        this.fragment = owner;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.removeMember(this.position);
    }
}
