/*
 * Builds the long-press action menu for a member row from the viewer's currentRole and the
 * member's identity, reusing the fragment's shared dialogBuilder. A viewer with role 1 can dismiss
 * an identity-2 member or set an ordinary member as admin. A viewer with role 2 can only delete
 * members whose identity is neither 1 nor 2, and other roles get no menu.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private LbsGroupMembersFragment fragment;

    ItemLongClickListener(LbsGroupMembersFragment owner) {
        this.fragment = owner;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView adapterView, View view, int listPosition, long id2) {
        // A fixed one-row header is assumed here: list position 1 maps to member 0, and position 0
        // is ignored.
        if (listPosition > 0 && listPosition - 1 < this.fragment.displayedMembers.size()) {
            int pisition = listPosition - 1;
            FreshmanMembersData member = (FreshmanMembersData) this.fragment.displayedMembers.get(pisition);
            if (member != null) {
                // Recorded before any dialog shows, because addAdmin, removeAdmin and removeMember
                // send this id rather than the position.
                this.fragment.selectedUserId = member.userId;
                boolean needToShowDialog = true;
                if (this.fragment.currentRole == 1) {
                    if (member.identity == 2) {
                        this.fragment.dialogBuilder.setItems(this.fragment.getResources2().getStringArray(R.array.lbs_member_group_del_admin), new LbsGroupMembersFragment$DismissAdminListener(this.fragment, pisition));
                    } else if (member.identity != 1) {
                        this.fragment.dialogBuilder.setItems(this.fragment.getResources2().getStringArray(R.array.lbs_member_group_set_admin), new LbsGroupMembersFragment$SetManager(this.fragment, pisition));
                    } else {
                        needToShowDialog = false;
                    }
                } else if (this.fragment.currentRole != 2) {
                    needToShowDialog = false;
                } else if (member.identity == 1 || member.identity == 2) {
                    needToShowDialog = false;
                } else {
                    this.fragment.dialogBuilder.setItems(this.fragment.getResources2().getStringArray(R.array.lbs_member_admin_delmember), new LbsGroupMembersFragment$DeleteMemberListener(this.fragment, pisition));
                }
                if (needToShowDialog) {
                    this.fragment.dialogBuilder.create().show();
                }
            }
        }
        // Returning true consumes the long press, so the ordinary item click does not also open
        // the name card.
        return true;
    }
}
