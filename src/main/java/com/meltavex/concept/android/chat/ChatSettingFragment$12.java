/*
 * Posted after the name-show switch changes. It scrolls the room's open chat adapter to the bottom
 * and redraws it; the caller checks beforehand that the adapter exists.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.utils.Variables;

class ChatSettingFragment$12 implements Runnable {

    private ChatSettingFragment fragment;

    ChatSettingFragment$12(ChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChatListAdapter adapter = (ChatListAdapter) Variables.sessionMap.get(Long.parseLong(fragment.room.roomId));
        adapter.scrollToBottom();
        adapter.notifyDataSetChanged();
    }
}
