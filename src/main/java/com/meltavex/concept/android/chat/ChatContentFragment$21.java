package com.meltavex.concept.android.chat;

import android.view.View;

/**
 * "No" of the forward confirmation: the handed-over message is dropped.
 */
final class ChatContentFragment$21 implements View.OnClickListener {

    private final ChatContentFragment owner;

    ChatContentFragment$21(ChatContentFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        owner.toSendMessage = null;
    }
}
