/*
 * Long-click listener that asks the adapter to show its resend dialog for the stored message
 * model.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class ChatItemFacade_MultiImageText$OnTextLongClickImpl implements View.OnLongClickListener {

    private ChatItemFacade_MultiImageText text;
    private ChatListAdapter adapter = null;
    private ChatMessageModel model;

    private ChatItemFacade_MultiImageText$OnTextLongClickImpl(ChatItemFacade_MultiImageText text,
            ChatListAdapter adapter, ChatMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showResendDialog(model);
        // Returning false leaves the long click unconsumed, so the view's own long-press handling
        // can still run.
        return false;
    }

}
