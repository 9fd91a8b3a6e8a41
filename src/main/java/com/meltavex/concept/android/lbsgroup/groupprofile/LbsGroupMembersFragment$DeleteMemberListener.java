/*
 * Item handler for the delete-only menu offered to role-2 viewers. Whatever item is chosen, it
 * opens the fragment's removal confirmation for the stored row position without checking the
 * index.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;
import android.widget.AdapterView;

class LbsGroupMembersFragment$DeleteMemberListener implements AdapterView.OnItemClickListener {
    private LbsGroupMembersFragment fragment;
    private int position;

    public LbsGroupMembersFragment$DeleteMemberListener(LbsGroupMembersFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int which, long l) {
        this.fragment.showDeleteConfirm(this.position);
    }
}
