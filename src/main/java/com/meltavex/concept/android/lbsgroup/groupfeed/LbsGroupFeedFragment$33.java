/*
 * Click handler that opens the group chat for the fragment's current room, unless the fragment was
 * opened from chat, and then schedules the feed screen to go back.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;

class LbsGroupFeedFragment$33 implements View.OnClickListener {
    final LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$33(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (!this.fragment.fromChat) {
            // roomId goes through Long.parseLong, so a non-numeric room id throws
            // NumberFormatException here.
            ChatContentFragment.startChat(this.fragment.activity, Long.parseLong(this.fragment.currentRoom.roomId), this.fragment.currentRoom.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
        }
        // The back step is posted on the shared handler 800 ms after startChat has been called.
        RenrenApplication.getHandler().postDelayed(new LbsGroupFeedFragment$33$1(this), 800);
    }
}
