/*
 * Item handler for the single-item action dialog built by showMemberActions. Choosing the item
 * opens a yes/no confirmation whose positive button, through ConfirmDialogClickListener, removes
 * the member at the stored position.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;

class ConfirmDialogListener implements AdapterView.OnItemClickListener {
    final LbsGroupMembersFragment fragment;
    final int position;

    ConfirmDialogListener(LbsGroupMembersFragment owner, int i) {
        this.fragment = owner;
        this.position = i;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int itemPosition, long id) {
        // The index of the clicked item is ignored because the dialog offers one action; the
        // confirmation is built cancelable.
        new RenrenConceptDialog.Builder(this.fragment.getActivity()).setMessage(R.string.lbs_delete_member_note).setPositiveButton(R.string.contact_yes, new ConfirmDialogClickListener(this)).setCancelable(true).create().show();
    }
}
