/*
 * Holds one listener per chat dialog plus the message they act on. The adapter creates a single
 * instance and wires its listeners into the dialog builders. Each show method writes message
 * before it shows a dialog. Every listener reads message at click time, so it always targets the
 * message of the latest show call.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.widget.AdapterView;

public class ChatListAdapter$Event {

    final ChatListAdapter adapter;

    /**
     * Starts as null; the adapter's show methods set it just before they open a dialog.
     */
    public ChatMessageModel message;

    public View.OnClickListener confirmListener;

    public View.OnClickListener cancelListener;

    public AdapterView.OnItemClickListener resendMenuListener;

    public AdapterView.OnItemClickListener textForwardListener;

    public AdapterView.OnItemClickListener textCopyListener;

    public AdapterView.OnItemClickListener imageMenuListener;

    public AdapterView.OnItemClickListener audioMenuListener;

    public AdapterView.OnItemClickListener fileMenuListener;

    public AdapterView.OnItemClickListener cardMenuListener;

    public AdapterView.OnItemClickListener voiceMenuListener;

    public AdapterView.OnItemClickListener feedCopyListener;

    public ChatListAdapter$Event(ChatListAdapter adapter) {
        this.adapter = adapter;
        this.message = null;

        confirmListener = new ChatListAdapter$Event$1(this);

        cancelListener = new ChatListAdapter$Event$2(this);

        resendMenuListener = new ChatListAdapter$Event$3(this);

        textForwardListener = new ChatListAdapter$Event$4(this);

        textCopyListener = new ChatListAdapter$Event$5(this);

        imageMenuListener = new ChatListAdapter$Event$6(this);

        audioMenuListener = new ChatListAdapter$Event$7(this);

        fileMenuListener = new ChatListAdapter$Event$8(this);

        cardMenuListener = new ChatListAdapter$Event$9(this);

        voiceMenuListener = new ChatListAdapter$Event$10(this);

        feedCopyListener = new ChatListAdapter$Event$11(this);
    }
}
