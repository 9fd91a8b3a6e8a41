/*
 * Holds the chat input's six listeners, all built once in the constructor around one shared
 * fragment. They read and write that fragment's views and its isHidden and scrollPosition fields.
 * sendCoolEmotion queues a database request that stores and sends a BIG_EMJ message.
 */
package com.meltavex.concept.android.chat;

import android.text.TextWatcher;
import android.view.View;

import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;

public class ChatContentFragment$ChatEvent {
    final ChatContentFragment fragment;
    public View.OnClickListener emotionToggleListener;
    public View.OnClickListener keyboardToggleListener;
    public View.OnFocusChangeListener focusChangeListener;
    public View.OnClickListener sendClickListener;
    public View.OnClickListener moreClickListener;
    public TextWatcher textWatcher;

    public ChatContentFragment$ChatEvent(ChatContentFragment fragment) {
        this.fragment = fragment;
        this.textWatcher = new ChatContentFragment$ChatEvent$1(this);
        this.emotionToggleListener = new ChatContentFragment$ChatEvent$2(this);
        this.keyboardToggleListener = new ChatContentFragment$ChatEvent$3(this);
        this.focusChangeListener = new ChatContentFragment$ChatEvent$4(this);
        this.sendClickListener = new ChatContentFragment$ChatEvent$5(this);
        this.moreClickListener = new ChatContentFragment$ChatEvent$7(this);
    }

    public final void sendCoolEmotion(String emotion) {
        String message = "onCoolEmotionClick " + emotion;
        // The request is only queued here; the message reaches the adapter later, on the UI
        // thread.
        DBEvent.sendDbRequest(new ChatContentFragment$ChatEvent$6(this, (Object)null, emotion));
    }
}
