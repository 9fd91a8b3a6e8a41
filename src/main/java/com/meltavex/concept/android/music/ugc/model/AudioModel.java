package com.meltavex.concept.android.music.ugc.model;

import java.util.ArrayList;
import java.util.List;

import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayErrorListerner;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayListerner;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;

/**
 * One voice attachment (a voice status, the voice of a photo or a voice comment) and its play
 * state. SoundPlayer plays one voice at a time; the model that started it is the playing model.
 * Views bound with bindView get the player's events through AudioObserver.onEvent:
 * 0 stopped, 1 duration text (Integer seconds), 3 heard, 4 error (ErrorEvent), 5 playing,
 * 6 played seconds (Integer), 7 loading.
 */
public class AudioModel implements SoundPlayer$SoundPlayListerner, SoundPlayer$SoundPlayErrorListerner {
    private static AudioModel playingModel;

    private final long ownerId;
    private final String voiceUrl;
    private final long voiceId;
    private final int voiceLength;
    private final int voiceSize;
    private final int voiceRate;
    private int voiceCount;
    /** The status id, or the comment id for a voice comment. */
    private final long statusId;
    private final boolean isComment;

    private final List<AudioObserver> observers = new ArrayList<AudioObserver>();
    private SoundPlayer$State state = SoundPlayer$State.FINISHED;
    private float progress;
    private int level;
    private boolean checked;
    private VoiceStatusStatiticsListener statisticsListener;
    /** The feed card this voice belongs to, for statistics. */
    private Object feed;

    public AudioModel(long ownerId, String voiceUrl, long voiceId, int voiceLength, int voiceSize,
            int voiceRate, int voiceCount, long statusId, boolean isComment) {
        this.ownerId = ownerId;
        this.voiceUrl = voiceUrl;
        this.voiceId = voiceId;
        this.voiceLength = voiceLength;
        this.voiceSize = voiceSize;
        this.voiceRate = voiceRate;
        this.voiceCount = voiceCount;
        this.statusId = statusId;
        this.isComment = isComment;
    }

    /**
     * The player id of this voice. A voice comment and a voice status never share one.
     */
    public final String getId() {
        return (isComment ? "c" : "v") + voiceId + "_" + statusId;
    }

    public final Long getVoiceId() {
        return Long.valueOf(voiceId);
    }

    public final String getVoiceUrl() {
        return voiceUrl;
    }

    public final String getPath() {
        return voiceUrl;
    }

    public final long getOwnerId() {
        return ownerId;
    }

    public final long getStatusId() {
        return statusId;
    }

    public final int getVoiceLength() {
        return voiceLength;
    }

    public final int getDuration() {
        return voiceLength;
    }

    public final int getVoiceSize() {
        return voiceSize;
    }

    public final int getVoiceRate() {
        return voiceRate;
    }

    public final int getVoiceCount() {
        return voiceCount;
    }

    public final float getProgress() {
        return progress;
    }

    /**
     * Whole seconds played so far, from the last progress report.
     */
    public final int getPlayedDuration() {
        return (int) (progress * voiceLength);
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final SoundPlayer$State getState() {
        return state;
    }

    public final boolean isPlaying() {
        return state == SoundPlayer$State.PLAYING;
    }

    public final boolean isLoading() {
        return state == SoundPlayer$State.LOADING;
    }

    /**
     * True once this voice has started playing in this session.
     */
    public final boolean isChecked() {
        return checked;
    }

    public final void setStatisticsListener(VoiceStatusStatiticsListener listener) {
        this.statisticsListener = listener;
    }

    public final void setStatistic(CommentVoiceStatistic statistic) {
        this.statisticsListener = statistic;
    }

    public final void setVoiceStatusFeed(Object feed) {
        this.feed = feed;
    }

    public final void setPhotoPublicFeed(Object feed) {
        this.feed = feed;
    }

    public final void setSharePhotoFeed(Object feed) {
        this.feed = feed;
    }

    public final void setProfileSharePhoto(Object feed) {
        this.feed = feed;
    }

    /** The photo page showing this voice (the voice of a photo), in the place of a feed card. */
    public final void setActivity(Object activity) {
        this.feed = activity;
    }

    public final void bindView(AudioObserver view) {
        synchronized (observers) {
            if (!observers.contains(view)) {
                observers.add(view);
            }
        }
        if (playingModel == this) {
            sendState(view);
        }
    }

    public final void unbindView(AudioObserver view) {
        synchronized (observers) {
            observers.remove(view);
        }
    }

    /**
     * Starts this voice; a voice already playing is stopped by the player first.
     */
    public final void play() {
        playingModel = this;
        SoundPlayer.getInstance().playTrack(voiceUrl, getId(), this, this, statisticsListener);
    }

    private void notifyObservers(int event, Object param) {
        List<AudioObserver> copy;
        synchronized (observers) {
            copy = new ArrayList<AudioObserver>(observers);
        }
        for (AudioObserver observer : copy) {
            observer.onEvent(event, param);
        }
    }

    private void sendState(AudioObserver view) {
        switch (state) {
        case LOADING:
            view.onEvent(7, null);
            break;
        case PLAYING:
        case SUSPENDED:
            view.onEvent(5, null);
            view.onEvent(6, Integer.valueOf(getPlayedDuration()));
            break;
        default:
            view.onEvent(0, null);
            view.onEvent(1, Integer.valueOf(voiceLength));
            break;
        }
    }

    @Override
    public void onLoading(String id) {
        state = SoundPlayer$State.LOADING;
        notifyObservers(7, null);
    }

    @Override
    public void onStart(String id) {
        state = SoundPlayer$State.PLAYING;
        progress = 0f;
        if (!checked) {
            checked = true;
            voiceCount++;
        }
        notifyObservers(3, null);
        notifyObservers(5, null);
    }

    @Override
    public void onProgress(String id, float progress) {
        this.progress = progress;
        notifyObservers(6, Integer.valueOf(getPlayedDuration()));
    }

    @Override
    public void onSuspend() {
        state = SoundPlayer$State.SUSPENDED;
    }

    @Override
    public void onResume() {
        state = SoundPlayer$State.PLAYING;
    }

    @Override
    public void onStop(String id) {
        finish();
    }

    @Override
    public void onComplete(String id) {
        finish();
    }

    @Override
    public void onError(String id, ErrorEvent error) {
        notifyObservers(4, error);
        finish();
    }

    private void finish() {
        state = SoundPlayer$State.FINISHED;
        progress = 0f;
        if (playingModel == this) {
            playingModel = null;
        }
        notifyObservers(0, null);
        notifyObservers(1, Integer.valueOf(voiceLength));
    }

    /**
     * The id the player is playing or last played, compared with getId().
     */
    public static String getCurrentId() {
        return SoundPlayer.getInstance().getCurrentId();
    }

    public static SoundPlayer$State getCurrentState() {
        return SoundPlayer.getInstance().getState();
    }

    /**
     * The voice id of the playing model, or null when no model plays.
     */
    public static Long getPlayingVoiceId() {
        AudioModel model = playingModel;
        return model == null ? null : model.getVoiceId();
    }

    /**
     * Sends the playing model's state again to its bound views, after a list rebinds its rows.
     */
    public static void refreshPlayState() {
        AudioModel model = playingModel;
        if (model == null) {
            return;
        }
        List<AudioObserver> copy;
        synchronized (model.observers) {
            copy = new ArrayList<AudioObserver>(model.observers);
        }
        for (AudioObserver observer : copy) {
            model.sendState(observer);
        }
    }

    /**
     * Forgets the playing model when the player no longer plays it, so a screen that binds new
     * rows starts from the stopped state.
     */
    public static void resetStatics() {
        AudioModel model = playingModel;
        if (model != null && !model.getId().equals(getCurrentId())) {
            playingModel = null;
        }
    }
}
