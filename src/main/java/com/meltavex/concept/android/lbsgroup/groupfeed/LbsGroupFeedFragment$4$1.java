/*
 * Positive-button handler of the share confirmation dialog. Online, it shares the group card to
 * the target saved by the broadcast receiver; offline, it dismisses the dialog and shows the
 * default network error.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.DialogInterface;

import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.messagecenter.Utils;
import com.meltavex.concept.android.utils.Methods;

class LbsGroupFeedFragment$4$1 implements DialogInterface.OnClickListener {
    private LbsGroupFeedFragment$4 host;

    LbsGroupFeedFragment$4$1(LbsGroupFeedFragment$4 host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (Utils.isNetworkAvailable()) {
            // The receiver type picks the target. session goes to shareGroupToSession, lbsGroup or
            // chatGroup go to shareGroupToRoom, and friends go to the selected contacts.
            if (this.host.fragment.pendingFeedbackText.equals("session")) {
                this.host.fragment.shareGroupToSession(this.host.fragment.groupInfo, this.host.fragment.session);
            }
            if (this.host.fragment.pendingFeedbackText.equals("lbsGroup") || this.host.fragment.pendingFeedbackText.equals("chatGroup")) {
                this.host.fragment.shareGroupToRoom(this.host.fragment.groupInfo, this.host.fragment.room);
            }
            if (this.host.fragment.pendingFeedbackText.equals("friends") && this.host.fragment.selectedUserList != null) {
                // A single non-null contact is shared with directly, and more than one contact
                // calls captureLocations instead. An empty list, or one null entry, shares
                // nothing.
                if (this.host.fragment.selectedUserList.size() == 1 && this.host.fragment.selectedUserList.get(0) != null) {
                    this.host.fragment.shareGroupToContact(this.host.fragment.groupInfo, (Contact) this.host.fragment.selectedUserList.get(0));
                }
                if (this.host.fragment.selectedUserList.size() > 1) {
                    this.host.fragment.captureLocations();
                }
            }
            // The dialog is dismissed on both paths; offline, that happens before the error is
            // shown.
            dialog.dismiss();
            return;
        }
        dialog.dismiss();
        Methods.showDefaultNetError();
    }
}
