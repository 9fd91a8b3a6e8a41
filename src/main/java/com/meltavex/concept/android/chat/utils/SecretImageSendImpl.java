/*
 * Send callback for one image message that reports progress codes to the message: 8 on start, 6 on
 * failure and 9 on success. After success it also deletes the local image file on a new thread.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class SecretImageSendImpl implements MessageSendCallBack {

    private ChatListAdapter adapter;

    public ChatMessageModel message = null;

    public SecretImageSendImpl(ChatMessageModel message, ChatListAdapter adapter) {
        // Only the message is stored; the adapter argument is not kept.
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
        message.notifyProgress(9, 0);

        // The file is deleted on a separate thread, after the success progress has been reported.
        new Thread(new SecretImageSendImpl$1(this)).start();

    }

}
