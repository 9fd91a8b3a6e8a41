/*
 * Item listener for the voice message menu. Only the first entry acts: it forwards the message
 * that the last showVoiceMenu call stored in the shared event.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.widget.AdapterView;

class ChatListAdapter$Event$10 implements AdapterView.OnItemClickListener {

    private ChatListAdapter$Event event;

    ChatListAdapter$Event$10(ChatListAdapter$Event event) {
        this.event = event;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (position) {
        case 0:
            // FORWARD
            event.adapter.forwardMessage(event.message);
            break;
        default:
            break;
        }
    }
}
