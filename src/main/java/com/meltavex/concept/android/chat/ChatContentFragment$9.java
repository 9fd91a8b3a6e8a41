/*
 * Broadcast receiver that reads a business card from the intent extras and asks the user to
 * confirm sending it. The AlertDialog's message includes the card name; its positive button sends
 * the card through the fragment, and its negative button only dismisses.
 */
package com.meltavex.concept.android.chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.R;

class ChatContentFragment$9 extends BroadcastReceiver {
    final ChatContentFragment fragment;

    ChatContentFragment$9(ChatContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing card_uid reads as 0.
        long uid = intent.getLongExtra("card_uid", 0L);
        String name = intent.getStringExtra("card_name");
        String headUrl = intent.getStringExtra("card_headurl");
        String desc = intent.getStringExtra("card_desc");
        // Type and subtype arrive as ints and are turned into strings, so missing extras give "0".
        String type = String.valueOf(intent.getIntExtra("card_type", 0));
        String subtype = String.valueOf(intent.getIntExtra("card_subtype", 0));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
        builder.setMessage(RenrenApplication.getApplication().getString(R.string.chatcontact_businesscard_message_dialog_info, new Object[]{name}));
        builder.setPositiveButton(R.string.chatcontact_forward_message_dialog_ok, new ChatContentFragment$9$2(this, uid, name, headUrl, desc, type, subtype)).setNegativeButton(R.string.chatcontact_forward_message_dialog_no, new ChatContentFragment$9$1(this)).create().show();
    }
}
