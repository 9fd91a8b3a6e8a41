/*
 * Confirm button of the adapter's delete dialog; it resends the message that the last show call
 * stored in the shared event.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

/**
 * 重发 对话框 确认单击项
 */
class ChatListAdapter$Event$1 implements View.OnClickListener {

    private ChatListAdapter$Event event;

    ChatListAdapter$Event$1(ChatListAdapter$Event event) {
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        event.adapter.resendMessage(event.message);
    }
}
