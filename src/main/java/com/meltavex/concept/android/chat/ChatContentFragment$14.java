/*
 * Receiver that ties the earpiece switcher to voice playback: the play_start action starts
 * listening with the fragment's send handler, and play_end stops it. Any other action is ignored.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChatContentFragment$14 extends BroadcastReceiver {
    private ChatContentFragment owner;

    ChatContentFragment$14(ChatContentFragment fragment) {
        super();
        owner = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if("play_start".equals(intent.getAction())){
            owner.earcapSwitcher.startListening(owner.sendHandler);
        }else if("play_end".equals(intent.getAction())){
            owner.earcapSwitcher.stopListening();
        }
    }
}
