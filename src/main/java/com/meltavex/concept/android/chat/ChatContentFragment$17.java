package com.meltavex.concept.android.chat;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.mobile.android.voice.VoiceManager;

/**
 * 发送语音消息
 *
 */
final class ChatContentFragment$17 extends Handler {

    final ChatContentFragment owner;

    ChatContentFragment$17(ChatContentFragment fragment) {
        super();
        owner = fragment;
    }

    /**
     * Codes equal MotionEvent actions: 0 down starts a recording, while 1 up and 3 cancel stop it
     * with true.
     */
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
            case 3:
                VoiceManager.getInstance();
                VoiceManager.stopRecord(true);
                break;
            case 0:
                // Playback is stopped before the storage check, so it stops even when no recording
                // can start.
                VoiceManager.getInstance().stopPlaying();
                if (ChatUtil.isExternalStorageMounted()) {
                    VoiceManager.getInstance().stopPlaying();
                    MessageHistory history = owner.createAudioMessage(owner.sessionId,
                            RenrenApplication.getApplication().getString(R.string.short_message_audio_information),
                            MessageType.AUDIO, 0, owner.sessionSource);
                    String file = VarComponent.audioDir + owner.createVoiceFileName();

                    ChatMessageModel model = new ChatMessageModel(history);

                    // 把接收录制的语音，并且对语音数据，偏好设置路径等，进行处理
                    VoiceManager.getInstance().setRecordListener(new ChatContentFragment$17$1(this, model));

                    VoiceManager.getInstance();
                    // 开始录制
                    VoiceManager.startRecord(file);
                } else {
                    // Without mounted external storage nothing is recorded and only a toast is
                    // shown.
                    Resources resources = RenrenApplication.getApplication().getResources();
                    Methods.showToast(resources.getString(R.string.sdcard_unmounted), true);
                }
                break;
        }
    }
}
