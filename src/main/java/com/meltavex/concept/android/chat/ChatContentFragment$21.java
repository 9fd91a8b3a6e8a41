package com.meltavex.concept.android.chat;

import android.content.DialogInterface;

/**
 * "No" of the forward confirmation: the handed-over message is dropped.
 */
final class ChatContentFragment$21 implements DialogInterface.OnClickListener {

    private final ChatContentFragment owner;

    ChatContentFragment$21(ChatContentFragment fragment) {
        owner = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.toSendMessage = null;
        dialog.dismiss();
    }
}
