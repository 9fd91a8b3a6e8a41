/*
 * Runs on the UI thread after a successful join. Unless the feed came from chat, it broadcasts a
 * finish action for the chat content screen and starts the group chat for the current room; either
 * way it then goes back from the feed.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.Intent;

import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;

class LbsGroupFeedFragment$38$3 implements Runnable {
    private LbsGroupFeedFragment$38 host;

    LbsGroupFeedFragment$38$3(LbsGroupFeedFragment$38 host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!this.host.fragment.fromChat) {
            // The finish broadcast is sent before startChat is called.
            this.host.fragment.activity.sendBroadcast(new Intent("chatcontentfragment_finish_self_action"));
            ChatContentFragment.startChat(this.host.fragment.activity, Long.parseLong(this.host.fragment.currentRoom.roomId), this.host.fragment.currentRoom.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
        }
        this.host.fragment.activity.goBack();
    }
}
