package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

/**
 * Send progress of a business card message, shown on its row like a location's: progress while
 * sending (8), done (7), the failed mark (6).
 */
public class BusinessCardSendImpl implements MessageSendCallBack {
    private ChatMessageModel message = null;

    public BusinessCardSendImpl(ChatMessageModel message, ChatListAdapter adapter) {
        this.message = message;
    }

    @Override
    public final void onSendStart() {
        this.message.notifyProgress(8, 0);
    }

    @Override
    public final void onSendSuccess() {
        this.message.notifyProgress(7, 0);
    }

    @Override
    public final void onSendFailed() {
        this.message.notifyProgress(6, 0);
    }
}
