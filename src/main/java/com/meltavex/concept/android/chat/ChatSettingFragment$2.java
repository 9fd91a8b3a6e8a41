/*
 * Receiver for the chat message action, registered in onResume. Each broadcast queues a reload of
 * the room or contact, and it is skipped when the fragment has no activity.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;

class ChatSettingFragment$2 extends BroadcastReceiver {

    final ChatSettingFragment fragment;

    ChatSettingFragment$2(ChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.activity != null) {

            DBEvent.sendDbRequest(new ChatSettingFragment$2$1(this));

        }
    }

}
