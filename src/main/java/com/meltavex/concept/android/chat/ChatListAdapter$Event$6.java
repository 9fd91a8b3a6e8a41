/*
 * Item listener for the image menu. Position 0 forwards the selected message. Position 1 asks
 * ServiceProvider for the emotion named by the message content, with a callback that may open a
 * download page. Other positions are ignored.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.concept.android.service.ServiceProvider;

class ChatListAdapter$Event$6 implements AdapterView.OnItemClickListener {

    final ChatListAdapter$Event event;

    ChatListAdapter$Event$6(ChatListAdapter$Event event) {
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
        case 1:
            // 请求表情下载地址
            ServiceProvider.getEmotion(new ChatListAdapter$Event$6$1(this),
                    false, event.message.content);
            break;
        default:
            break;
        }
    }
}
