/*
 * Item listener the adapter attaches to its main menu dialog. Position 0 forwards the message last
 * stored in the shared event; every other position is ignored.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * 更多菜单 单击事件回调
 */
class ChatListAdapter$Event$3 implements AdapterView.OnItemClickListener {

    private ChatListAdapter$Event event;

    ChatListAdapter$Event$3(ChatListAdapter$Event event) {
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
