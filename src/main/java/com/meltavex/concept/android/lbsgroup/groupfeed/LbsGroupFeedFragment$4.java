/*
 * Broadcast receiver that stores a pending group share in the fragment's fields and asks the user
 * to confirm it. It copies the chat flag, the receiver type and the group info, plus the session,
 * contact list or room that the type calls for. The dialog's positive button later reads those
 * fields to do the share.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

class LbsGroupFeedFragment$4 extends BroadcastReceiver {
    final LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$4(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        this.fragment.sendToChatBroadcast = intent.getBooleanExtra("is_from_chat", false);
        // receiver_type is dereferenced with equals below, so the intent must carry it.
        this.fragment.pendingFeedbackText = intent.getStringExtra("receiver_type");
        this.fragment.groupInfo = (GroupInfo) intent.getSerializableExtra("group_info");
        if (this.fragment.pendingFeedbackText.equals("session")) {
            this.fragment.session = (Session) intent.getSerializableExtra("session");
        }
        if (this.fragment.pendingFeedbackText.equals("friends")) {
            // The contact extra is stored as a raw ArrayList, and its elements are cast to Contact
            // when shared.
            this.fragment.selectedUserList = (ArrayList) intent.getSerializableExtra("contact");
        }
        if (this.fragment.pendingFeedbackText.equals("chatGroup") || this.fragment.pendingFeedbackText.equals("lbsGroup")) {
            this.fragment.groupInfo = (GroupInfo) intent.getSerializableExtra("group_info");
            this.fragment.room = (Room) intent.getSerializableExtra("room");
        }
        // The dialog is built on the fragment's activity, and nothing is shared until its positive
        // button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
        builder.setMessage(R.string.lbsgroup_groupprofile_recommend_group_card_info);
        builder.setPositiveButton(R.string.chatcontact_forward_message_dialog_ok, new LbsGroupFeedFragment$4$1(this));
        builder.setNegativeButton(R.string.chatcontact_forward_message_dialog_no, new LbsGroupFeedFragment$4$2(this));
        builder.create().show();
    }
}
