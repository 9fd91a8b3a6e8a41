/*
 * Positive button of the removal confirmation opened by ConfirmDialogListener; it reads the row
 * position stored in that listener and asks the fragment to remove that member.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    private ConfirmDialogListener owner;

    ConfirmDialogClickListener(ConfirmDialogListener confirmDialogListener) {
        this.owner = confirmDialogListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.fragment.removeMember(this.owner.position);
    }
}
