package com.meltavex.concept.android.chat;

import android.content.DialogInterface;

import com.meltavex.concept.android.network.talk.db.module.MessageHistory;

/**
 * "OK" of the forward confirmation: the handed-over message is sent into this chat.
 */
final class ChatContentFragment$22 implements DialogInterface.OnClickListener {

    private final ChatContentFragment owner;

    ChatContentFragment$22(ChatContentFragment fragment) {
        owner = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        MessageHistory history = owner.toSendMessage;
        owner.toSendMessage = null;
        dialog.dismiss();
        owner.forwardMessage(history);
    }
}
