/*
 * Long-press listener for a text chat bubble: holding the bubble asks the list adapter to show its
 * resend dialog for the message this listener was built with.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class ChatItemFacade_Text$OnTextLongClickImpl implements
        View.OnLongClickListener {
    private ChatItemFacade_Text facade;
    private ChatListAdapter adapter = null;
    private ChatMessageModel model;

    public ChatItemFacade_Text$OnTextLongClickImpl(ChatItemFacade_Text facade, ChatListAdapter adapter, ChatMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public boolean onLongClick(View v) {
        // The adapter and model are fixed when bindContent creates the listener, so each bind ties
        // the long press to the message shown at that time.
        this.adapter.showResendDialog(this.model);
        // Returning true consumes the long press in this listener.
        return true;
    }
}
