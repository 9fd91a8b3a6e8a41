/*
 * Binds an AudioModel to a row view and handles taps on that row. bindAudioItem looks up the same
 * four child ids that AudioComponentView uses. It sets their visibility, the duration text and the
 * button state from the model's loading and playing flags, and sets the unread icon from
 * VoiceStatusController. It then installs a click listener that either starts this clip or stops
 * the shared SoundPlayer.
 */
package com.meltavex.concept.android.ui.base;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.music.ugc.VoiceStatusController;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.R;

public class AudioItemFacade {
    
    private String tag;

    public static AudioItemFacade INSTANCE = new AudioItemFacade();
    
    private AudioItemFacade() {
        
    }
    
    static class AudioOnClickListener implements View.OnClickListener {

        private AudioModel audioModel;

        public AudioOnClickListener(AudioModel audioModel) {
            this.audioModel = audioModel;
        }

        @Override
        public void onClick(View v) {
            // A model with a null or empty path ignores taps.
            if (!TextUtils.isEmpty(audioModel.getPath())) {

                // Tapping a clip other than the current one plays it. Tapping the current one
                // stops it only while it is loading or playing, so a tap on the current idle clip
                // does nothing.
                if (!audioModel.getId().equals(AudioModel.getCurrentId())) {
                    audioModel.play();
                } else {
                    if (AudioModel.getCurrentState() == SoundPlayer$State.LOADING
                            || AudioModel.getCurrentState() == SoundPlayer$State.PLAYING) {
                        SoundPlayer.getInstance().stop();
                    }
                }
            }
        }
    }

    public static void bindAudioItem(View view, AudioModel audioModel) {
        TextView durationText = (TextView) view.findViewById(R.id.audioPlayTime);

        BaseAudioButton audioButton = (BaseAudioButton) view.findViewById(R.id.audioBtn);
        ImageView statusIcon = (ImageView) view.findViewById(R.id.audioPlayFlag);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.audioProgressBar);

        // While loading, the progress bar takes the button's place and the full duration is shown.
        if (audioModel.isLoading()) {
            progressBar.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.GONE);
            durationText.setText(audioModel.getDuration() + "\"");
        } else {
            progressBar.setVisibility(View.GONE);
            audioButton.setVisibility(View.VISIBLE);
            // Playing shows the elapsed time with button state 2. Otherwise the full duration is
            // shown with state 1.
            if (audioModel.isPlaying()) {
                durationText.setText(audioModel.getPlayedDuration() + "\"");
                audioButton.setState(2);
            } else {
                durationText.setText(audioModel.getDuration() + "\"");
                audioButton.setState(1);
            }

        }

        // When the model is checked, statusIcon keeps whatever visibility it already had.
        if (!audioModel.isChecked()) {
            // 如果是未阅状态
            if (!VoiceStatusController.getInstance().isRead(audioModel.getStatusId())) {
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setVisibility(View.GONE);
            }
        }

        // Each bind replaces the view's previous listener with one that holds this audioModel.
        view.setOnClickListener(new AudioOnClickListener(audioModel));
    }
}
