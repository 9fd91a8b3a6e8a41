/*
 * Reacts to voice playback events for one chat message bound to its list adapter. Start and end
 * each post their model and adapter updates to the application handler, then send an action
 * broadcast at once. A receiver can therefore get the broadcast before the posted work has run.
 * Start marks the message as the adapter's playing voice, registers it for time updates and sets
 * its status to SEND_SUCCESS. End reverses that and scrolls to the playing item when a next voice
 * is queued.
 */
package com.meltavex.concept.android.chat.utils;

import android.content.Intent;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.voice.PlayerThread;

public class ChatVoiceOnPlayCallBackImp implements PlayerThread.OnPlayerListenner {
    ChatListAdapter adapter;
    ChatMessageModel message;

    public ChatVoiceOnPlayCallBackImp(ChatListAdapter adapter, ChatMessageModel message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onPlayStart() {
        // Message and adapter state are changed only inside the posted runnable, so those changes
        // run on the handler's thread and not on the player's calling thread.
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ChatVoiceOnPlayCallBackImp.this.message.notifyProgress(3, 0);
                ChatVoiceOnPlayCallBackImp.this.message.notifyState(2);
                ChatVoiceOnPlayCallBackImp.this.adapter.playingVoice = ChatVoiceOnPlayCallBackImp.this.message;
                ChatVoiceOnPlayCallBackImp.this.adapter.playNextVoice(ChatVoiceOnPlayCallBackImp.this.message);
                ChatVoiceOnPlayCallBackImp.this.adapter.viewsUpdater.enqueue(ChatVoiceOnPlayCallBackImp.this.message);
                ChatVoiceOnPlayCallBackImp.this.message.playStartTime = System.currentTimeMillis();

                adapter.addTimeUpdate(message);
                ChatVoiceOnPlayCallBackImp.this.message.setStatus(MessageStatus.SEND_SUCCESS);
            }
        });
        Intent intent = new Intent();
        intent.setAction("play_start");
        RenrenApplication.instance.sendBroadcast(intent);
    }

    @Override
    public final void onPlayStop() {

    }

    @Override
    public final void onPlayEnd() {
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ChatVoiceOnPlayCallBackImp.this.message.notifyState(3);
                adapter.removeTimeUpdate(message);

                ChatVoiceOnPlayCallBackImp.this.adapter.viewsUpdater.remove(ChatVoiceOnPlayCallBackImp.this.message);
                // Cleared before nextVoice is checked, so scrolling starts with no voice marked as
                // playing.
                adapter.playingVoice = null;
                if (adapter.nextVoice != null) {
                    adapter.scrollToPlayingItem();
                }

            }
        });
        Intent intent = new Intent();
        intent.setAction("play_end");
        RenrenApplication.instance.sendBroadcast(intent);
    }
}
