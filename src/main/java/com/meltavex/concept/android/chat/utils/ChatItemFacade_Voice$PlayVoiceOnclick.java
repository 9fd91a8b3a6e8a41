/*
 * Handles a tap on a voice bubble. It first marks the message played in memory and saves that
 * through a database request. It then checks, in order, for a download in progress, for mounted
 * external storage and for the file on disk, and asks the adapter to download a missing file. With
 * the file present, tapping the voice the adapter is playing stops it, and tapping another voice
 * stops the previous play and starts this one. The model's failed flag is left true on the
 * download paths, which ChatVoiceDownLoadImpl.onDownloadSuccess reads to play the voice once it
 * arrives.
 */
package com.meltavex.concept.android.chat.utils;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.chat.ChatUtil;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.mobile.android.voice.VoiceManager;

import java.io.File;
import com.meltavex.concept.android.R;

public class ChatItemFacade_Voice$PlayVoiceOnclick implements
        View.OnClickListener {
    private ChatItemFacade_Voice facade;
    private ChatMessageModel model;
    private ChatListAdapter adapter;


    public ChatItemFacade_Voice$PlayVoiceOnclick(ChatItemFacade_Voice facade,
                                                 ChatMessageModel model,ChatListAdapter adapter) {
        this.model = model;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Set first and cleared only on the storage error and the play paths. It stays true on the
        // state 1 return and on the download path, so a tap during or before a download leads to
        // playback when the download succeeds.
        model.failed = true;
        final MessageHistory history = this.model.getHistory();
        history.data1="voice_played";
        // The save runs as a database request and the UI callback is empty; the in-memory data1
        // change is what hides the unplayed mark on the next bind.
        DBEvent.sendDbRequest(new SampleDBUIRequest(){

            @Override
            public void dbOperation() {
                history.save();
            }

            @Override
            public void onDbOperationFinishInUI() {

            }
        });
        if (model.state == 1) {
            // 语音正在下载中
            return;
        }
        // Without external storage no voice file can be read or downloaded, so a toast is shown
        // and failed is cleared to avoid playback later.
        if (!ChatUtil.isExternalStorageMounted()) {
            String value = RenrenApplication.getApplication().getResources()
                    .getString(R.string.ChatContentFragment_java_4);
            Methods.showToast(value, true);
            model.failed = false;
            return;
        }

        String path = this.model.getHistory().data2;
        // An empty path is replaced by a file name in the audio directory, so that, unless such a
        // file exists, the exists check below fails and a download starts.
        if (TextUtils.isEmpty(path)) {
            path = VarComponent.audioDir + "invalied";
        }
        File file2 = new File(path);
        if (!file2.exists()) {
            // 语音文件未下载,先进行下载
            adapter.downloadVoice(this.model);
            return;
        }
        model.failed = false;
        // A model in state 0 is taken off the periodic view updater before playback is handled.
        if (this.model.state == 0) {
            adapter.viewsUpdater.remove(this.model);
        }
        // A tap on the voice that is playing stops it; nextVoice is cleared here and on the play
        // branch.
        if (this.model == adapter.playingVoice) {
            adapter.nextVoice = null;
            VoiceManager.getInstance().stopPlay();
        } else if (file2.length() > 0) {
            adapter.nextVoice = null;
            VoiceManager.getInstance(); VoiceManager.stopPreviousPlay();
            VoiceManager.getInstance();
            // The path is read again from the history; the callback object gets the adapter and
            // model so playback events reach this row.
            VoiceManager.playVoice(model.getHistory().data2,
                    new ChatVoiceOnPlayCallBackImp(adapter, model));
        } else {

            Methods.showToast(RenrenApplication.getApplication()
                    .getResources().getString(R.string.ChatItemFacade_Voice_java_3), false);
        }
    }
}
