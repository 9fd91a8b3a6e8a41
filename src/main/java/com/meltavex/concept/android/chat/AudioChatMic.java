package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

/**
 * The hold-to-talk popup of the chat screen, driven by the touch states of the talk button:
 * 1 recording started, 2 released and sent, 3 finger on the popup (release cancels), 4 finger moved
 * off again, 5 off the popup while cancelling is not allowed (release sends), 6 and 7 released
 * too early (too short to send). The volume comes from the recorder through
 * {@link #setVolumeLevel}.
 */
public class AudioChatMic extends AudioChatMicView {

    /** The popup's content view (the area a release over cancels the recording). */
    public View micView;

    /** Last state set. */
    public int state;

    private Activity activity;

    public AudioChatMic(View contentView, int width, int height, ViewGroup parentView) {
        super(contentView, width, height, parentView);
        micView = contentView;
    }

    public void init(Activity activity) {
        this.activity = activity;
        state = 0;
    }

    /**
     * Recording may be cancelled once it runs and has not ended.
     */
    public boolean canCancel() {
        return state == 1 || state == 3 || state == 4;
    }

    public void setState(int newState) {
        state = newState;
        switch (newState) {
            case 1:
                markFinished(false);
                showIdle();
                showNormal();
                showHint(RenrenApplication.getApplication().getString(R.string.audio_chat_send_audio_hint));
                setTimeVisible(true);
                if (activity != null && !activity.isFinishing() && parentView.getWindowToken() != null) {
                    showPopup(true);
                }
                startRecordTime();
                break;
            case 2:
                stopRecordTime();
                break;
            case 3:
                showCancelHint();
                break;
            case 4:
                showNormal();
                showHint(RenrenApplication.getApplication().getString(R.string.audio_chat_send_audio_hint));
                break;
            case 5:
                showSendHint();
                break;
            case 6:
            case 7:
                stopRecordTime();
                showAlert();
                showHint(RenrenApplication.getApplication().getString(R.string.audio_time_too_short));
                break;
            default:
                break;
        }
    }

    /**
     * The recording ended (sent, cancelled or too short): the popup goes away, a too-short notice
     * after a moment.
     */
    public void finishRecording() {
        markFinished(true);
        stopRecordTime();
        if (state == 6 || state == 7) {
            RenrenApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, 800L);
        } else if (isShowing()) {
            dismiss();
        }
    }

    public void release() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (isShowing()) {
            dismiss();
        }
        activity = null;
    }

    public static void setVolumeLevel(int level) {
        setProgress(level);
    }
}
