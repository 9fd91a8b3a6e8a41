/*
 * Recording callback that acts only when a clip is saved or uploaded with autoSend set. It fills
 * in the message history's play time and audio path, then runs the same steps in order: post an
 * add to the chat list on the main handler, attach a VoiceSendImpl as the message's send callback,
 * start ServiceProvider.uploadVoice with a VoiceUploadResponse wrapping that callback, and queue a
 * database save of the history. started becomes true only through onRecordError.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.chat.UploadVoiceModel;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;

public class RecordImpl implements RecordCallBack {
    ChatListAdapter adapter = null;
    ChatMessageModel message = null;

    /**
     * Starts false and becomes true the first time onRecordError runs; once true it stays true.
     */
    private boolean started = false;

    private RecordImpl(ChatMessageModel message, ChatListAdapter adapter) {
        this.message = message;
        this.adapter = adapter;

    }

    @Override
    public final void onRecordStart() {
    }

    @Override
    public final void onRecordSaved(UploadVoiceModel vm) {

        // Without autoSend nothing happens here: the message is not shown, uploaded or saved.
        if (vm.autoSend) {
            MessageHistory history = message.getHistory();
            // The recording's progress value is stored as the play time, while onRecordUploaded
            // stores a fixed 60 instead.
            history.playTime = vm.progress;
            history.data2 = VarComponent.audioDir + vm.url;

            RenrenApplication.getHandler().post(new RecordImpl$1(this));
            VoiceSendImpl send = new VoiceSendImpl(message, adapter);
            // The send callback is attached before the upload starts, so VoiceUploadResponse's
            // failure path can reach it through message.getSendCallBack().
            message.setSendCallBack(send);

            ServiceProvider.uploadVoice(vm, new VoiceUploadResponse(send, message));
            // The history save is queued after the upload call; a successful upload response also
            // saves the same history when it arrives.
            DBEvent.sendDbRequest(new RecordImpl$2(this, null));

        }

    }

    @Override
    public final void onRecordCancelled() {

    }

    @Override
    public final void onRecordUploaded(UploadVoiceModel vm) {
        if (vm.autoSend) {
            MessageHistory history = message.getHistory();

            // Fixed play time of 60, unlike the recording's progress value used in onRecordSaved.
            history.playTime = 60;
            history.data2 = VarComponent.audioDir + vm.url;

            RenrenApplication.getHandler().post(new RecordImpl$3(this));
            VoiceSendImpl send = new VoiceSendImpl(message, adapter);
            message.setSendCallBack(send);

            ServiceProvider.uploadVoice(vm, new VoiceUploadResponse(send, message));
            DBEvent.sendDbRequest(new RecordImpl$4(this, null));

        }
    }

    @Override
    public final void onRecordError() {
        if (!started) {

            started = true;
        }
    }

    @Override
    public final void onRecordStop() {
        if (started) {

            started = true;
        }
    }

}
