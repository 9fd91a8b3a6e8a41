/*
 * Reacts to the download of one voice message. Start marks the model as loading with state 1 and
 * queues it on the adapter's view updater. Cancel, success and failure set state 3 and take the
 * model off the view updater and the adapter's voiceQueue. Success and failure also set the
 * message status and call downloadNextVoice so the adapter moves on. Cancel does not call it and
 * shows a toast instead. On success, a voice the user tapped before it arrived is played at once
 * if nothing else is playing.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.mobile.android.voice.VoiceManager;
import com.meltavex.concept.android.R;

public class ChatVoiceDownLoadImpl implements ChatVoiceDownLoadCallBack
{
    private ChatMessageModel model = null;
    private ChatListAdapter adapter = null;

    public ChatVoiceDownLoadImpl(ChatMessageModel model, ChatListAdapter adapter) {
        this.model = model;
        this.adapter = adapter;
    }

    /**
     * Marks the voice played and saves it directly, then stops any previous play and plays the
     * file at data2 with a callback tied to this row.
     */
    private void playDownloadedVoice() {
        final MessageHistory mh = this.model.getHistory();
        mh.data1 = "voice_played";
        mh.save();
        this.adapter.nextVoice = null;
        VoiceManager.getInstance(); VoiceManager.stopPreviousPlay();
        VoiceManager.getInstance();
        VoiceManager.playVoice(this.model.getHistory().data2,
                new ChatVoiceOnPlayCallBackImp(this.adapter, this.model));
    }

    @Override
    public final void onDownloadStart() {
        this.model.notifyState(1);
        // Progress codes 10 and 11 mark the start and end of the download; between them the view
        // updater refreshes the row every 300 ms.
        this.model.notifyProgress(10, 0);
        adapter.viewsUpdater.enqueue(this.model);
    }

    @Override
    public final void onDownloadCanceled() {
        ChatListAdapter.voiceQueue.remove(this.model);
        this.model.notifyState(3);
        this.model.notifyProgress(11, 0);
        adapter.viewsUpdater.remove(this.model);
        Methods.showToast(RenrenApplication.getApplication().getResources()
                .getString(R.string.ChatVoiceDownLoadImpl_java_1), true);
    }

    @Override
    public final void onDownloadSuccess() {
        this.model.setStatus(MessageStatus.SEND_SUCCESS);
        this.model.notifyState(3);
        this.model.notifyProgress(11, 0);
        adapter.viewsUpdater.remove(this.model);
        ChatListAdapter.voiceQueue.remove(this.model);
        ChatMessageModel model = this.model;
        // failed is set by PlayVoiceOnclick when the user tapped the bubble while the file was
        // missing or loading, so playback follows the download. A voice that is already playing is
        // not interrupted.
        if (this.model.failed) {
            VoiceManager.getInstance();
            if (!VoiceManager.isPlaying()) {
                playDownloadedVoice();
            }
        }
        // Cleared so a later download of this model does not start playback by itself.
        this.model.failed = false;
        adapter.downloadNextVoice();
    }

    @Override
    public final void onDownloadFailed() {
        this.model.setStatus(MessageStatus.SEND_FAILED);
        this.model.notifyState(3);
        adapter.viewsUpdater.remove(this.model);
        ChatListAdapter.voiceQueue.remove(this.model);
        // Moving to the next queued voice after a failure keeps one bad download from holding up
        // the rest of the queue.
        adapter.downloadNextVoice();
    }
}
