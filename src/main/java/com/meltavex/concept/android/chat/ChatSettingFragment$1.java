/*
 * Receiver that finishes the hosting activity when its broadcast arrives; the fragment registers
 * it for FINISH_ACTION in onResume and removes it in onPause.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatSettingFragment$1 extends BroadcastReceiver {

    private ChatSettingFragment fragment;

    ChatSettingFragment$1(ChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.activity != null) {
            fragment.activity.finish();
        }

    }
}
