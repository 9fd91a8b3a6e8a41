/*
 * Send callback for a text message that only forwards progress codes to the message: 8 when
 * sending starts, 6 on failure and 7 on success, each with a second argument of 0.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class TextSendImpl implements MessageSendCallBack {

    private ChatListAdapter adapter;

    private ChatMessageModel message = null;

    public TextSendImpl(ChatMessageModel message, ChatListAdapter adapter) {
        this.message = message;
    }

    @Override
    public final void onSendStart() {
        message.notifyProgress(8, 0);
    }

    @Override
    public final void onSendFailed() {
        message.notifyProgress(6, 0);
    }

    @Override
    public final void onSendSuccess() {
        message.notifyProgress(7, 0);
    }

}
