/*
 * Sends and receives a broadcast carrying a voice id and marks that voice as read through
 * VoiceStatusController. broadcastVoiceId is the sending side; onReceive accepts only intents with
 * the matching action.
 */
package com.meltavex.concept.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.music.ugc.VoiceStatusController;

/**
 * @description 接收语音id广播，记录该音频为已读
 */

public class GetVoiceIdReceiver extends BroadcastReceiver {
    private static String voiceIdAction = "com.meltavex.concept.android.music.ugc.get_voice_id_action";

    private static final String EXTRA_VOICE_ID = "voice_id";

    public static void broadcastVoiceId(Context context, long voiceId) {
        Intent intent = new Intent(voiceIdAction);
        intent.putExtra(EXTRA_VOICE_ID, voiceId);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && voiceIdAction.equals(intent.getAction())) {
            // A missing extra gives 0, so it is rejected by the < 1 check along with negative ids.
            long voiceId = 0;
            voiceId = intent.getLongExtra(EXTRA_VOICE_ID, 0);
            if (voiceId < 1) {
                return;
            }
            // Checking isRead first avoids a second save for an id already marked.
            if (!VoiceStatusController.getInstance().isRead(voiceId)) {
                VoiceStatusController.getInstance().saveVoiceRead(context, voiceId, null);
            }
        }
    }
}
