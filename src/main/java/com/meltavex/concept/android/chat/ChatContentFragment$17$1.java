/*
 * Recording listener for one voice message: it feeds volume levels to the mic display, stops the
 * recording at 60 seconds, and when encoding ends either sends the voice or only resets state. To
 * send, it sets duration and file path on the history, posts the message into the adapter, sets a
 * VoiceSendImpl callback, uploads the data and queues a database save.
 */
package com.meltavex.concept.android.chat;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.utils.VoiceSendImpl;
import com.meltavex.concept.android.chat.utils.VoiceUploadResponse;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.utils.TalkUtils;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.mobile.android.voice.RecordThread$OnRecordListenner;

import java.util.concurrent.TimeUnit;

final class ChatContentFragment$17$1 implements RecordThread$OnRecordListenner {


    final ChatContentFragment$17 owner;
    final ChatMessageModel model;
    private SparseIntArray volumeLevels;
    private int recordSeconds;
    private long startTime;

    ChatContentFragment$17$1(ChatContentFragment$17 handler, ChatMessageModel chatMessageModel) {
        this.owner = handler;
        model = chatMessageModel;
        // The listener is created just before recording starts, so the time elapsed since
        // construction measures the recording.
        startTime = System.currentTimeMillis();
        volumeLevels = new ChatContentFragment$17$1$1(this, 6);
        recordSeconds = 0;
    }

    /**
     * Elapsed whole seconds, rounded down; e.g. 2,900 ms gives 2.
     */
    private int getRecodingSeconds() {
        return (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()
                - startTime);
    }


    @Override
    public final void onVolumeChanged(int level) {
        // Levels outside 1 to 6 fall back to 0 percent.
        AudioChatMic.setVolumeLevel(volumeLevels.get(level, 0));
    }

    @Override
    public final void onRecordStart(String prePath) {
    }

    @Override
    public final void onEncodeEnd(final String voicePath, final byte[] voiceData, boolean flag) {
        String logMsg = "onEncodeEnd---recordSeconds---" + recordSeconds;
        recordSeconds = getRecodingSeconds();
        // A clip shorter than one second gives 0 and is dropped. The clip is also dropped for an
        // empty path or empty data, a false flag, or when the touch listener has cleared
        // sendingInProgress.
        if (recordSeconds > 0 && !TextUtils.isEmpty(voicePath)
                && voiceData != null && voiceData.length != 0 && flag
                && owner.owner.sendingInProgress) {
            TalkUtils.resetState();

            final MessageHistory history = model.getHistory();
            // Duration is capped at 60 seconds; e.g. 62 seconds elapsed stores 60.
            history.playTime = Math.min(60, getRecodingSeconds());
            history.data2 = voicePath;

            RenrenApplication.getHandler().post(new ChatContentFragment$17$1$2(this));

            VoiceSendImpl voiceSendImpl = new VoiceSendImpl(model, owner.owner.chatAdapter);
            model.setSendCallBack(voiceSendImpl);
            VoiceUploadResponse voiceUploadResponse = new VoiceUploadResponse(
                    voiceSendImpl, model);
            ServiceProvider.uploadVoice(history.sessionId, voiceData,
                    history.playTime.intValue(), voiceUploadResponse);
            DBEvent.post(new ChatContentFragment$17$1$3(this, null));

        } else {
            TalkUtils.resetState();
        }
    }

    @Override
    public final boolean shouldContinue() {
        // The recorder keeps going only while fewer than 60 whole seconds have passed.
        return getRecodingSeconds() < 60;
    }

    @Override
    public final void onRecordStop(String desPath) {
    }
}
