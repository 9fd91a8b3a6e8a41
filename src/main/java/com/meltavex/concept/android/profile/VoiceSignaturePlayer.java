/*
 * Plays one voice signature through the SoundPlayer singleton and keeps its flags in step with
 * playback events. play registers this object as both play listener and error listener. Each
 * callback then acts only when the reported audio id equals playKey, so events for other tracks on
 * the shared player leave this signature untouched. VoiceSignaturePlayer$1 uses playKey and
 * getState to choose between starting and stopping.
 */
package com.meltavex.concept.android.profile;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayErrorListerner;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayListerner;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;
import com.meltavex.concept.android.music.ugc.model.ErrorEvent;

public class VoiceSignaturePlayer implements SoundPlayer$SoundPlayErrorListerner, SoundPlayer$SoundPlayListerner {

   VoiceSignaturePlayer$VoiceSignature signature;
   /**
    * This key identifies this signature's track on the shared player, and every callback and click
    * check compares against it.
    */
   String playKey;
   private View.OnClickListener clickListener;
    private String audioUrl = "http://media.example/audio/voice_signature.mp3";
    private AnimationDrawable animation;
    private ImageView signatureView;
    private long loadToken;

    private VoiceSignaturePlayer(long loadUser, int len) {
        String url = audioUrl;
        // An empty url or a negative length throws NullPointerException before any field is set.
        if (TextUtils.isEmpty(url) || len < 0) {
            throw new NullPointerException("voice parameters should be validate");
        }
        signature = new VoiceSignaturePlayer$VoiceSignature(this, url, len);
        // The user id's decimal digits are prefixed to the url, so user 42 gets "42" followed by
        // the url. The same url therefore gives each user a different key.
        playKey = loadUser + url;
        clickListener = new VoiceSignaturePlayer$1(this);
    }

    private VoiceSignaturePlayer$VoiceSignature createSignature(String url, int len) {
        if (TextUtils.isEmpty(url) || len < 0) {
            throw new NullPointerException("voice parameters should be validate");
        }
        return new VoiceSignaturePlayer$VoiceSignature(this, url, len);

    }

    private void bindIndicator(ImageView signatureView) {
        this.signatureView = signatureView;
        this.signatureView.setOnClickListener(clickListener);
    }

    /**
     * The SoundPlayer's current id, which VoiceSignaturePlayer$1 compares with playKey.
     */
    protected static String getPlayingUrl() {
        return SoundPlayer.getInstance().getCurrentId();
    }

    private boolean isCurrentAudio(String audioId) {
        // Null or empty ids never match, so callbacks that report no id do not change the flags.
        return !TextUtils.isEmpty(audioId) && audioId.equals(playKey);
    }

    private static void pauseIfPlaying() {
        SoundPlayer$State state = SoundPlayer.getInstance().getState();
        if (state == SoundPlayer$State.PLAYING || state == SoundPlayer$State.SUSPENDED
                || state == SoundPlayer$State.LOADING) {
            SoundPlayer.getInstance().stop();
        }
    }

    private static void resetState() {
    }

    private static void resetPlayback() {
    }

    protected final void play() {
        // This player is passed as both listener arguments, so the callbacks below receive events
        // for this track. The last argument is null.
        SoundPlayer.getInstance().playTrack(signature.url, playKey, this, this, null);
    }

    @Override
    public final void onStart(String audioId) {
        // Starting playback sets playing and clears the suspended flag that onLoading may have
        // set.
        if (isCurrentAudio(audioId) && signature != null) {
            signature.playing = true;
            signature.suspended = false;
        }
    }

    @Override
    public final void onProgress(String audioId, float percent) {

    }

    @Override
    public final void onError(String audioId, ErrorEvent error) {
        // An error on this track clears both flags, the same as onStop.
        if (isCurrentAudio(audioId) && signature != null) {
            signature.playing = false;
            signature.suspended = false;
        }
    }

    @Override
    public final void onSuspend() {

    }

    @Override
    public final void onStop(String audioId) {
        if (isCurrentAudio(audioId) && signature != null) {
            signature.playing = false;
            signature.suspended = false;
        }
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onComplete(String audioId) {
        // Completion clears only playing, so suspended keeps whatever value it had.
        if (isCurrentAudio(audioId) && signature != null) {
            signature.playing = false;
        }
    }

    @Override
    public final void onLoading(String audioId) {
        // Loading sets suspended without touching playing. A later onStart clears it, so a load
        // followed by a start ends with playing true and suspended false.
        if (isCurrentAudio(audioId) && signature != null) {
            signature.suspended = true;
        }
    }

    /**
     * The lock is this player, but the state belongs to the shared singleton, so it reflects
     * whichever track is current. Callers check playKey first.
     */
    public final synchronized SoundPlayer$State getState() {
        return SoundPlayer.getInstance().getState();
    }

}
