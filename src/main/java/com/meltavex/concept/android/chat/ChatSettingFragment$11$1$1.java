/*
 * Success step of leaving a room, run on the main handler. It hides the flipper, broadcasts the
 * common-group change, finishes the activity, and then broadcasts the chat content screen's finish
 * action so that screen closes too.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;

class ChatSettingFragment$11$1$1 implements Runnable {

    private ChatSettingFragment$11$1 owner;

    ChatSettingFragment$11$1$1(ChatSettingFragment$11$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.hideFlipperView();
        Intent intent = new Intent("com.meltavex.concept.android.notify_commongroup_change");
        owner.owner.fragment.activity.sendBroadcast(intent);
        owner.owner.fragment.activity.finish();
        Intent finishIntent = new Intent("chatcontentfragment_finish_self_action");
        owner.owner.fragment.activity.sendBroadcast(finishIntent);

    }
}
