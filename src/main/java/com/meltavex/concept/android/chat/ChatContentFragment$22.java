package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.db.module.MessageHistory;

/**
 * "OK" of the forward confirmation: the handed-over message is sent into this chat.
 */
final class ChatContentFragment$22 implements View.OnClickListener {

    private final ChatContentFragment owner;

    ChatContentFragment$22(ChatContentFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        MessageHistory history = owner.toSendMessage;
        owner.toSendMessage = null;
        owner.forwardMessage(history);
    }
}
