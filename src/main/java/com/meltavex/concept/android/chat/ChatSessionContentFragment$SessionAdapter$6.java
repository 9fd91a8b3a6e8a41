/*
 * Shows a long-press menu for a session row using the single-chat item list and the session's own
 * name as title, with choices handled by ChatSessionContentFragment$SessionAdapter$6$1. It reuses
 * the adapter's shared dialog builder, resetting title and items each time, and returns true to
 * consume the press.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.R;

class ChatSessionContentFragment$SessionAdapter$6 implements View.OnLongClickListener {
    final ChatSessionContentFragment$SessionAdapter adapter;
    final Session session;

    ChatSessionContentFragment$SessionAdapter$6(ChatSessionContentFragment$SessionAdapter adapter, Session session) {
        this.adapter = adapter;
        this.session = session;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        this.adapter.menuBuilder.setTitle(this.session.name);
        this.adapter.menuBuilder.setItems(this.adapter.fragment.getResources2().getStringArray(R.array.long_click_chatsession_single_items), new ChatSessionContentFragment$SessionAdapter$6$1(this));
        this.adapter.menuBuilder.create().show();
        return true;
    }
}
