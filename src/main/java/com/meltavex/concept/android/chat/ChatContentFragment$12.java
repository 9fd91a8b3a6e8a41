/*
 * Receiver that queues a title refresh on the database event queue, but only while the fragment's
 * session is the one being chatted in.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;

final class ChatContentFragment$12 extends BroadcastReceiver {
    final ChatContentFragment owner;

    ChatContentFragment$12(ChatContentFragment fragment) {
        super();
        owner = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive for a chat that is not open are dropped, so no reload runs for
        // them.
        if (ChatUtil.isChatting(owner.sessionId)) {
            DBEvent.post(new ChatContentFragment$12$1(this));
        }
    }
}
