/*
 * Opens the normal chat screen when a session row is tapped. It uses the session's own name as the
 * title and its sid parsed to a long.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.db.module.Session;

class ChatSessionContentFragment$SessionAdapter$5 implements View.OnClickListener {
    private ChatSessionContentFragment$SessionAdapter adapter;
    private Session session;

    ChatSessionContentFragment$SessionAdapter$5(ChatSessionContentFragment$SessionAdapter adapter, Session session) {
        this.adapter = adapter;
        this.session = session;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Unlike the other tap listener, there is no group system message or public account check
        // here, so every session goes to ChatContentFragment.
        ChatContentFragment.startChat(this.adapter.fragment.activity, Long.parseLong(this.session.sid), this.session.name, this.session.source, ChatAction.NORMAL_MESSAGE);
    }
}
