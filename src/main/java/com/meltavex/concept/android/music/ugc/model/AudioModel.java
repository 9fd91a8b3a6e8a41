package com.meltavex.concept.android.music.ugc.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meltavex.concept.android.music.ugc.VoiceStatusController;
import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayErrorListerner;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayListerner;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;

import java.util.ArrayList;
import java.util.List;

/**
 * One voice attachment (a voice status, the voice of a photo, a voice comment) and its playback:
 * plays it through the shared SoundPlayer (one voice at a time), keeps the views bound to it
 * (AudioObserver) up to date, and marks a voice status as listened once it starts playing.
 */
public class AudioModel {

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_PLAYING = 2;

	private static final int EVENT_STOPPED = 0;
	private static final int EVENT_DURATION = 1;
	private static final int EVENT_READ = 3;
	private static final int EVENT_ERROR = 4;
	private static final int EVENT_LOADED = 5;
	private static final int EVENT_PLAYED = 6;
	private static final int EVENT_LOADING = 7;

	/** The model playing now (or loading), null when the player is idle. */
	private static AudioModel playingModel;

	private final long ownerId;
	private final String voiceUrl;
	private final long voiceId;
	private final int voiceLength;
	private final int voiceSize;
	private final int voiceRate;
	private int playCount;
	/** The status (or, for a comment, the comment) the voice belongs to. */
	private final long statusId;
	private final boolean isComment;

	private int state = STATE_IDLE;
	private int level;
	private int progress;
	private int playedDuration;
	private final List<AudioObserver> views = new ArrayList<AudioObserver>();
	private VoiceStatusStatiticsListener statisticsListener;
	private Activity activity;
	/** The feed item the voice is shown in. */
	private Object feedSource;

	/**
	 * @param ownerId owner of the voice (or the feed time stamp)
	 * @param statusId status or comment the voice belongs to
	 * @param isComment a voice comment (no listened mark)
	 */
	public AudioModel(long ownerId, String voiceUrl, long voiceId, int voiceLength, int voiceSize,
			int voiceRate, int playCount, long statusId, boolean isComment) {
		this.ownerId = ownerId;
		this.voiceUrl = voiceUrl;
		this.voiceId = voiceId;
		this.voiceLength = voiceLength;
		this.voiceSize = voiceSize;
		this.voiceRate = voiceRate;
		this.playCount = playCount;
		this.statusId = statusId;
		this.isComment = isComment;
	}

	// ---- the shared player

	/** The id the player is playing, null when idle. */
	public static String getCurrentId() {
		return SoundPlayer.getInstance().getCurrentId();
	}

	public static SoundPlayer$State getCurrentState() {
		return SoundPlayer.getInstance().getState();
	}

	public static SoundPlayer$State getPlayerState() {
		return SoundPlayer.getInstance().getState();
	}

	/** The voice id of the voice loading or playing, null when none. */
	public static Long getPlayingVoiceId() {
		AudioModel model = playingModel;
		return model == null ? null : Long.valueOf(model.voiceId);
	}

	/** Shows the playing model's state again on its views (after a list rebinds its rows). */
	public static void refreshPlayState() {
		AudioModel model = playingModel;
		if (model != null) {
			model.showState();
		}
	}

	/** Stops the voice playing now, if any. */
	public static void resetPlayingModel() {
		if (playingModel != null) {
			SoundPlayer.getInstance().stop();
			AudioModel model = playingModel;
			playingModel = null;
			if (model != null) {
				model.setIdle();
			}
		}
	}

	public static void resetPlaying() {
		resetPlayingModel();
	}

	public static void reset() {
		resetPlayingModel();
	}

	/** Forgets the playing model without stopping the player (its screen is gone). */
	public static void resetStatics() {
		if (playingModel != null && getCurrentId() == null) {
			playingModel = null;
		}
	}

	// ---- this voice

	/** The id this voice plays under. */
	public String getId() {
		return voiceId + ":" + statusId;
	}

	public String getPath() {
		return voiceUrl;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public String getAudioUrl() {
		return voiceUrl;
	}

	public Long getVoiceId() {
		return Long.valueOf(voiceId);
	}

	public long getAudioId() {
		return voiceId;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public long getStatusId() {
		return statusId;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	public int getDuration() {
		return voiceLength;
	}

	public int getVoiceSize() {
		return voiceSize;
	}

	public int getVoiceRate() {
		return voiceRate;
	}

	public int getVoiceCount() {
		return playCount;
	}

	public int getPlayedDuration() {
		return playedDuration;
	}

	/** Percent played. */
	public int getProgress() {
		return progress;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		if (state == STATE_IDLE) {
			progress = 0;
			playedDuration = 0;
		}
	}

	/** Volume level shown while playing. */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING && playingModel == this;
	}

	public boolean isLoading() {
		return state == STATE_LOADING && playingModel == this;
	}

	/** Voice comments carry no listened mark. */
	public boolean isChecked() {
		return isComment;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setStatisticsListener(VoiceStatusStatiticsListener listener) {
		statisticsListener = listener;
	}

	public void setStatistic(VoiceStatusStatiticsListener listener) {
		statisticsListener = listener;
	}

	public void setVoiceStatusFeed(Object feed) {
		feedSource = feed;
	}

	public void setPhotoPublicFeed(Object feed) {
		feedSource = feed;
	}

	public void setSharePhotoFeed(Object feed) {
		feedSource = feed;
	}

	public void setProfileSharePhoto(Object feed) {
		feedSource = feed;
	}

	public Object getFeedSource() {
		return feedSource;
	}

	/** Binds view to this voice and shows the current state on it. */
	public void bindView(AudioObserver view) {
		if (view == null) {
			return;
		}
		if (!views.contains(view)) {
			views.add(view);
		}
		view.setTagId(hashCode());
		showStateOn(view);
	}

	public void unbindView(AudioObserver view) {
		if (view != null && views.remove(view)) {
			view.onRelease();
		}
	}

	/** Makes view the only view of this voice. */
	public void setAudioView(AudioObserver view) {
		for (AudioObserver old : new ArrayList<AudioObserver>(views)) {
			if (old != view) {
				unbindView(old);
			}
		}
		bindView(view);
	}

	/** Plays this voice (stopping any other); playing it again while it plays stops it. */
	public void play() {
		if (voiceUrl == null || voiceUrl.length() == 0) {
			return;
		}
		AudioModel previous = playingModel;
		playingModel = this;
		if (previous != null && previous != this) {
			previous.setIdle();
		}
		state = STATE_LOADING;
		notifyViews(EVENT_LOADING, null);
		SoundPlayer.getInstance().playTrack(voiceUrl, getId(), new PlayListener(),
				new ErrorListener(), statisticsListener);
		if (getCurrentId() == null && playingModel == this) {
			// the same id again: the player stopped instead
			playingModel = null;
			setIdle();
		}
	}

	private void setIdle() {
		setState(STATE_IDLE);
		notifyViews(EVENT_STOPPED, null);
		notifyViews(EVENT_DURATION, Integer.valueOf(voiceLength));
	}

	private void showState() {
		for (AudioObserver view : new ArrayList<AudioObserver>(views)) {
			showStateOn(view);
		}
	}

	private void showStateOn(AudioObserver view) {
		if (isLoading()) {
			view.onEvent(EVENT_LOADING, null);
		} else if (isPlaying()) {
			view.onEvent(EVENT_LOADED, null);
			view.onEvent(EVENT_PLAYED, Integer.valueOf(playedDuration));
		} else {
			view.onEvent(EVENT_STOPPED, null);
			view.onEvent(EVENT_DURATION, Integer.valueOf(voiceLength));
		}
	}

	private void notifyViews(int event, Object param) {
		for (AudioObserver view : new ArrayList<AudioObserver>(views)) {
			view.onEvent(event, param);
		}
	}

	private Context context() {
		if (activity != null) {
			return activity;
		}
		for (AudioObserver view : views) {
			if (view instanceof View) {
				return ((View) view).getContext();
			}
		}
		return null;
	}

	/** A voice status is listened once it starts playing. */
	private void markRead() {
		if (isComment) {
			return;
		}
		notifyViews(EVENT_READ, null);
		Context context = context();
		if (context != null && !VoiceStatusController.getInstance().isRead(statusId)) {
			VoiceStatusController.getInstance().saveVoiceRead(context, statusId, null);
		}
	}

	private boolean isCurrent(String id) {
		return playingModel == this && getId().equals(id);
	}

	private class PlayListener implements SoundPlayer$SoundPlayListerner {
		@Override
		public void onStart(String id) {
			if (!isCurrent(id)) {
				return;
			}
			state = STATE_PLAYING;
			playCount++;
			notifyViews(EVENT_LOADED, null);
			notifyViews(EVENT_PLAYED, Integer.valueOf(0));
			markRead();
		}

		@Override
		public void onLoading(String id) {
			if (isCurrent(id)) {
				state = STATE_LOADING;
				notifyViews(EVENT_LOADING, null);
			}
		}

		@Override
		public void onProgress(String id, float fraction) {
			if (!isCurrent(id)) {
				return;
			}
			state = STATE_PLAYING;
			progress = Math.round(fraction * 100);
			int played = Math.round(fraction * voiceLength);
			if (played != playedDuration) {
				playedDuration = played;
				notifyViews(EVENT_PLAYED, Integer.valueOf(played));
			}
		}

		@Override
		public void onStop(String id) {
			finished(id);
		}

		@Override
		public void onComplete(String id) {
			finished(id);
		}

		private void finished(String id) {
			if (playingModel == AudioModel.this && (id == null || getId().equals(id))) {
				playingModel = null;
				setIdle();
			}
		}

		@Override
		public void onSuspend() {
		}

		@Override
		public void onResume() {
		}
	}

	private class ErrorListener implements SoundPlayer$SoundPlayErrorListerner {
		@Override
		public void onError(String id, ErrorEvent error) {
			if (playingModel == AudioModel.this) {
				playingModel = null;
			}
			notifyViews(EVENT_ERROR, error);
			setIdle();
		}
	}
}
