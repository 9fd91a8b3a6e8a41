/*
 * Item listener for the business card menu. Position 0 forwards the message last stored by
 * showCardMenu in the shared event; other positions are ignored.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * 名片有关 单击事件回调
 */
class ChatListAdapter$Event$9 implements AdapterView.OnItemClickListener {

    private ChatListAdapter$Event event;

    ChatListAdapter$Event$9(ChatListAdapter$Event event) {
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
