/*
 * Cancel button of the delete dialog; its click handler is empty, and the event passed in is not
 * stored.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

/**
 * 取消 对话框
 */
class ChatListAdapter$Event$2 implements View.OnClickListener {

    private ChatListAdapter$Event event;

    ChatListAdapter$Event$2(ChatListAdapter$Event event) {
    }

    @Override
    public void onClick(View v) {
    }
}
