/*
 * Send callback for a voice message that drives both its state and the adapter's viewsUpdater. On
 * start it sets state 0 and enqueues the message; on failure or success it sets state 3 and
 * removes it. The state and queue steps are skipped when the message's state is already 2, while
 * the progress codes 6 and 7 are reported in every case.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class VoiceSendImpl implements MessageSendCallBack {

    private ChatListAdapter adapter;
    private ChatMessageModel message;

    public VoiceSendImpl(ChatMessageModel message, ChatListAdapter adapter) {
        this.message = message;
        this.adapter = adapter;
    }

    @Override
    public final void onSendStart() {
        // When the state is 2 the message is never enqueued here, matching the removals below,
        // which are skipped for that state as well.
        if (this.message.state != 2) {
            this.message.notifyState(0);
            this.adapter.viewsUpdater.enqueue(this.message);
        }
    }

    @Override
    public final void onSendFailed() {
        message.notifyProgress(6, 0);

        if (this.message.state != 2) {
            this.message.notifyState(3);
            this.adapter.viewsUpdater.remove(this.message);
        }
    }

    @Override
    public final void onSendSuccess() {
        message.notifyProgress(7, 0);

        if (this.message.state != 2) {
            this.message.notifyState(3);
            this.adapter.viewsUpdater.remove(this.message);
        }
    }

}
