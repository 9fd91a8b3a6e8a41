/*
 * Send callback for a location message that only updates the message's progress code, with 0 as
 * the second argument: 8 when sending starts, 7 on success and 6 on failure.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class PoiSendImpl implements MessageSendCallBack {
    private ChatListAdapter adapter;
    private ChatMessageModel message = null;

    public PoiSendImpl(ChatMessageModel message, ChatListAdapter adapter) {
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
