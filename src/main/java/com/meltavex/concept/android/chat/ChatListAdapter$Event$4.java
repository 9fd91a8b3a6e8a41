/*
 * Item listener for the plain text menu dialog. Position 0 forwards the message set by the latest
 * showTextMenu call; other positions fall through without action.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * 普通文本对话框菜单
 */
class ChatListAdapter$Event$4 implements AdapterView.OnItemClickListener {

    private ChatListAdapter$Event event;

    ChatListAdapter$Event$4(ChatListAdapter$Event event) {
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
