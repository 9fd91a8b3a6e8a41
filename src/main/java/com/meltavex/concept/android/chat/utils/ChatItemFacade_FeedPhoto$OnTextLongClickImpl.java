/*
 * Long-click listener that asks the chat adapter to show its resend dialog for the stored message.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class ChatItemFacade_FeedPhoto$OnTextLongClickImpl implements OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
        this.adapter.showResendDialog(this.message);
        // Returning false reports the long click as not consumed, so the view's default long-press
        // handling still runs after the dialog request.
        return false;
    }

    /**
     * Only the adapter and message are kept; the facade argument is not stored.
     */
    private ChatItemFacade_FeedPhoto$OnTextLongClickImpl(ChatItemFacade_FeedPhoto photo, ChatListAdapter adapter,
            ChatMessageModel message) {
        this.adapter = adapter;
        this.message = message;
    }

    private ChatListAdapter adapter = null;
    private ChatMessageModel message;
    ChatItemFacade_FeedPhoto owner; 
}
