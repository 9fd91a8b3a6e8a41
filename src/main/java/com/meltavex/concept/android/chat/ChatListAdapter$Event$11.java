/*
 * Item listener for the feed message menu. Entry 0 copies the message's group feed description to
 * the legacy clipboard service, entry 1 forwards the message, and other positions do nothing.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

/**
 * Feed 单击事件回调
 */
class ChatListAdapter$Event$11 implements AdapterView.OnItemClickListener {

    private ChatListAdapter$Event event;

    ChatListAdapter$Event$11(ChatListAdapter$Event event) {
        this.event = event;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (position) {
        case 0:
            // COPY
            ClipboardManager cmb = (ClipboardManager) event.adapter.activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(event.message.getHistory().groupFeed.description);
            break;
        case 1:
            // FORWARD
            event.adapter.forwardMessage(event.message);
            break;
        default:
            break;
        }
    }
}
