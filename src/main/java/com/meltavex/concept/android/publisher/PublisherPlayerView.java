/*
 * Compound view that plays the recording held by its InputPublisherFragment and counts down the
 * seconds left. The play button's tag under key 110000001 holds the state, "play" or "stop", that
 * the click handlers read. A tap starts SoundPlayer and a one-second Timer whose task posts ticks
 * to progressHandler; the handler updates elapsedSeconds and the text and posts a stop once the
 * duration is passed. stopPlayback resets the tag, the display and the task. The delete button
 * asks for confirmation, then clears the data and calls playerListener. onFinishInflate has to run
 * first, because it fetches the fragment and the child views.
 */
package com.meltavex.concept.android.publisher;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayErrorListerner;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayListerner;

import java.util.Timer;

/**
 * 录音播放控件，嵌入在 InputPublisherActivity 中
 */
public class PublisherPlayerView extends LinearLayout {

    /**
     * Key under which the play button stores its state string through setTag and getTag; the
     * nested listener classes repeat the same literal.
     */
    private static final int PLAY_TAG_KEY = 110000001;
    private static final String PLAY_STATE = "play";
    private static final String STOP_STATE = "stop";
    private static final String PAUSE_STATE = "pause";
    private static final int MSG_PROGRESS = 16;
    /**
     * Seconds played so far. startProgress sets it to 0, progressHandler raises it by one on each
     * tick, and both the handler and the timer task compare it with the data's duration.
     */
    int elapsedSeconds;
    private int pendingState;
    /**
     * Created once in onFinishInflate; it receives message 16 every second and message 17 to stop.
     */
    Handler progressHandler;
    /**
     * Source of the recording, fetched from the hosting InputPublisherActivity in onFinishInflate.
     * Several methods here check loadData() for null before using it.
     */
    InputPublisherFragment fragment;
    LinearLayout playButton;
    Timer progressTimer;
    /**
     * The Timer is created lazily and kept for reuse. The task is cancelled and set to null in
     * stopPlayback so that the next start builds a new one, because java.util.Timer rejects a task
     * that has already been scheduled or cancelled.
     */
    PublisherPlayerView$MyTimerTask progressTask;
    SoundPlayer$SoundPlayListerner playListener;
    SoundPlayer$SoundPlayErrorListerner errorListener;
    private ImageView animationView;
    private TextView durationText;
    private ImageView pauseIcon;
    private ImageView playIcon;
    private ImageView closeIcon;
    private LinearLayout deleteButton;
    PublisherPlayerView$PlayerListener playerListener;// 删除语音消息后 回调 接口
    private AnimationDrawable waveAnimation;

    public PublisherPlayerView(Context context) {
        super(context);
    }

    public PublisherPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublisherPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows duration minus elapsed, clamped at 0, through the format string. With a duration of
     * 10, elapsed 3 shows 7 and elapsed 12 shows 0. Nothing changes when no data is loaded.
     */
    void showRemaining(int elapsed) {
        if (fragment.loadData() != null) {
            int remaining = fragment.loadData().duration - elapsed;

            remaining = remaining < 0 ? 0 : remaining;

            String text = String.format(getResources().getString(
                    R.string.string_publisher_record_density), remaining);
            durationText.setText(text);

        }
    }

    /**
     * Any state other than "play" is treated as stopped.
     */
    void setPlayState(String state) {
        if (PLAY_STATE.equals(state)) {
            /**
             * 播放时
             * 1.隐藏播放按钮
             * 2.显示动画
             */
            playIcon.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
            // The AnimationDrawable kept from inflation is set back as the background on every
            // play, because the stop branch clears the background to null.
            animationView.setBackgroundDrawable(waveAnimation);
            waveAnimation.start();
        } else {
            /**
             * 停止播放时
             * 显示播放按钮
             */
            playIcon.setVisibility(View.VISIBLE);

            waveAnimation.stop();
            animationView.setBackgroundDrawable(null);
            animationView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the child views, keeps the wave animation taken from the animation view's
     * background, and attaches the play and delete click handlers.
     */
    private void findViews() {
        playIcon = (ImageView) findViewById(R.id.publisher_player_play);
        animationView = (ImageView) findViewById(R.id.publisher_player_animation);
        // The cast needs the layout to give the animation view an AnimationDrawable background;
        // any other drawable throws ClassCastException.
        waveAnimation = (AnimationDrawable) animationView.getBackground();
        findViewById(R.id.publisher_player_pause);
        durationText = (TextView) findViewById(R.id.publisher_player_duration);
        playButton = (LinearLayout) findViewById(R.id.publisher_player_play_layout);
        deleteButton = (LinearLayout) findViewById(R.id.publisher_player_delete_layout);
        /**
         * 播放
         */
        playButton.setOnClickListener(new PublisherPlayerView$1(this));
        /**
         * 删除 语音
         */
        deleteButton.setOnClickListener(new PublisherPlayerView$2(this));
    }

    /**
     * Builds the error and state callbacks that startProgress later hands to SoundPlayer.
     */
    private void createListeners() {
        /**
         * 音频播放 错误 回调
         */
        errorListener = new PublisherPlayerView$3(this);
        /**
         * 语音播放 状态 回调
         */
        playListener = new PublisherPlayerView$4(this);
    }

    /**
     * Starts the sound first and then the one-second countdown. When no data is loaded, the player
     * is skipped but the timer still starts.
     */
    void startProgress() {
        if (fragment.loadData() != null) {
            // Listeners go onto the shared SoundPlayer before play, so its callbacks for this path
            // reach this view.
            SoundPlayer.getInstance().setPlayListener(playListener);
            SoundPlayer.getInstance().setErrorListener(errorListener);
            SoundPlayer.getInstance().play(fragment.loadData().getSourcePath());
        }
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new PublisherPlayerView$MyTimerTask(this);
        }
        // elapsedSeconds is cleared before scheduling. The first tick comes after 1000 ms and the
        // next ones every 1000 ms. The previous task must have been cancelled and set to null by
        // stopPlayback before another call, since Timer refuses a task that is already scheduled.
        elapsedSeconds = 0;
        progressTimer.schedule(progressTask, 1000, 1000);
    }

    /**
     * Creates progressHandler only once, so later calls keep the same handler and any messages
     * already queued on it.
     */
    private void initHandler() {
        if (progressHandler == null)
            progressHandler = new PublisherPlayerView$5(this);
    }

    /**
     * Hands this view's listeners to the shared SoundPlayer and plays the loaded source path; does
     * nothing when no data is loaded.
     */
    private void unregisterListeners() {
        if (fragment.loadData() != null) {
            SoundPlayer.getInstance().setPlayListener(playListener);
            SoundPlayer.getInstance().setErrorListener(errorListener);
            SoundPlayer.getInstance().play(fragment.loadData().getSourcePath());
        }
    }

    /**
     * Runs SoundPlayer.releaseStatics, then initStatics, then stops the instance that getInstance
     * returns afterwards; stopPlayback relies on it to halt the sound.
     */
    private void releasePlayer() {
        SoundPlayer.getInstance();
        SoundPlayer$SoundPlayListerner listener = this.playListener;
        SoundPlayer.releaseStatics();
        SoundPlayer.getInstance();
        SoundPlayer$SoundPlayErrorListerner errListener = this.errorListener;
        SoundPlayer.initStatics();
        SoundPlayer.getInstance().stop();
    }

    /**
     * Stops the shared SoundPlayer instance without touching this view's tag, text or timer.
     */
    private static void stopPlayer() {
        SoundPlayer.getInstance().stop();
    }

    /**
     * 停止播放
     */
    public final void stopPlayback() {
        // The tag check makes repeated stops harmless: a second call, for example message 17
        // arriving after onStop has already stopped the view, does nothing. A button with no tag
        // yet (null) counts as not stopped.
        if (!STOP_STATE.equals(playButton.getTag(PLAY_TAG_KEY))) {
            // The tag is set before the player is released, so any re-entry into stopPlayback
            // during the release, such as through the onStop callback, returns at once.
            playButton.setTag(PLAY_TAG_KEY, STOP_STATE);
            releasePlayer();
            showRemaining(0);
            setPlayState(STOP_STATE);

            // Only the task is cancelled and dropped; the Timer itself stays for the next
            // startProgress.
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
        }
    }

    /**
     * 停止播放并重置剩余时长显示
     */
    public final void resetView() {
        // View.post runs the reset on the view's thread wherever it is called from; it neither
        // changes the tag nor cancels the task.
        post(new PublisherPlayerView$6(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The host context must be an InputPublisherActivity, or the cast fails. The fragment is
        // fetched first because the handlers created below read its data.
        fragment = ((InputPublisherActivity) getContext()).onHideInfo();

        playIcon = (ImageView) findViewById(R.id.publisher_player_play);
        animationView = (ImageView) findViewById(R.id.publisher_player_animation);
        // The cast needs the layout to give the animation view an AnimationDrawable background;
        // any other drawable throws ClassCastException.
        waveAnimation = (AnimationDrawable) animationView.getBackground();
        findViewById(R.id.publisher_player_pause);
        durationText = (TextView) findViewById(R.id.publisher_player_duration);
        playButton = (LinearLayout) findViewById(R.id.publisher_player_play_layout);
        deleteButton = (LinearLayout) findViewById(R.id.publisher_player_delete_layout);
        // Listeners are created once per inflation; the player callbacks reach SoundPlayer only
        // when playback starts.
        playButton.setOnClickListener(new PublisherPlayerView$1(this));
        deleteButton.setOnClickListener(new PublisherPlayerView$2(this));
        errorListener = new PublisherPlayerView$3(this);
        playListener = new PublisherPlayerView$4(this);
        // Guarded so that a handler that already exists, and its queued messages, is kept.
        if (progressHandler == null)
            progressHandler = new PublisherPlayerView$5(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the pending task and the Timer so its background thread ends. Because
        // progressTimer is then null, a later startProgress builds a fresh Timer.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * @param playerlistenner 语音删除后 回调 PlayerListener接口{@link PublisherPlayerView$PlayerListener}
     */
    public void setPlayerListenner(PublisherPlayerView$PlayerListener playerlistenner) {
        // Replaces any earlier listener. Passing null turns off the delete callback, because the
        // confirm handler checks for null before calling it.
        this.playerListener = playerlistenner;
    }

}
