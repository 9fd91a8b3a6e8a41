/*
 * Send-button handler that works only when isHidden marks the input as sendable. It reads the
 * text, clears the input and queues a database request that stores and sends the message, so the
 * input is freed before the database work runs.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.utils.L;

class ChatContentFragment$ChatEvent$5 implements View.OnClickListener {
    final ChatContentFragment$ChatEvent event;

    ChatContentFragment$ChatEvent$5(ChatContentFragment$ChatEvent event) {
        this.event = event;
    }

    public void onClick(View view) {
        if (this.event.fragment.isHidden) {
            // The button is disabled only while the text is read and the input cleared, and is
            // re-enabled before the request is queued.
            this.event.fragment.sendButton.setClickable(false);
            this.event.fragment.sendButton.setEnabled(false);
            String text = this.event.fragment.inputEditText.getText().toString();
            L.log("build MessageHistory to_id:%d, type:%s", new Object[]{Long.valueOf(this.event.fragment.sessionId), this.event.fragment.sessionSource.name()});
            this.event.fragment.clearInput();
            this.event.fragment.sendButton.setClickable(true);
            this.event.fragment.sendButton.setEnabled(true);
            DBEvent.sendDbRequest(new ChatContentFragment$ChatEvent$5$1(this, (Object)null, text));
        }
    }
}
