/*
 * Singleton MP3 player built on three long-lived MyService workers. playTrack stops any current
 * playback, records the id and path, starts the SpeakerEarcapSwitcher and stores the listeners. It
 * then chains a data task into a decode task into an AudioTrackTask and hands each to its own
 * service. Playback events come back through AudioPlayListener and DataProviderListener, which
 * write state and read the listener fields, so those fields are shared with the task threads.
 * stop() notifies onStop, stops listening and stops all three services. Calling playTrack again
 * with the current id acts as a toggle.
 */
package com.meltavex.concept.android.music.ugc.audio;

import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.cache.file.FileCacheProvider;
import com.meltavex.concept.android.cache.file.factory.AudioCacheFactory;
import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.concept.android.music.ugc.audio.mp3.AudioTrackTask;
import com.meltavex.concept.android.music.ugc.audio.mp3.MP3DataProvideTask;
import com.meltavex.concept.android.music.ugc.audio.mp3.MP3DecoderPcmTask;
import com.meltavex.concept.android.music.ugc.audio.mp3.MyService;
import com.meltavex.concept.android.sensor.SpeakerEarcapSwitcher;

/**
 * 声音播放器
 */
public class SoundPlayer {

	private final static SoundPlayer INSTANCE = new SoundPlayer();
	/**
	 * Written by AudioPlayListener from playback callbacks; stop() never changes it, so after a
	 * stop it keeps its last value.
	 */
	SoundPlayer$State state = SoundPlayer$State.FINISHED;
	SpeakerEarcapSwitcher earcapSwitcher;
	private FileCacheProvider cacheProvider;
	/**
	 * 播放进度监听器
	 */
	SoundPlayer$SoundPlayListerner playListener;
	/**
	 * 播放错误监听器
	 */
	SoundPlayer$SoundPlayErrorListerner errorListener;

	/**
	 * Cleared by stop(); playTrack compares against it to decide whether a repeat call only stops.
	 */
	String currentId;
	private String currentPath;
	/**
	 * 音量状态统计监听器
	 */
	VoiceStatusStatiticsListener statisticsListener;
	/** 数据服务 */
	private MyService dataService;
	/** 音频处理服务 */
	private MyService decodeService;
	/** 播放服务 */
	private MyService playService;

	private String sourceId;

	/**
	 * The services are created once here and reused for every play. stop() stops them, and only
	 * releaseServices releases them.
	 */
	private SoundPlayer() {
		cacheProvider = AudioCacheFactory.getProvider();
		earcapSwitcher = new SpeakerEarcapSwitcher(
				RenrenApplication.getApplication());

		dataService = new MyService();
		playService = new MyService();
		decodeService = new MyService();
	}

	public final static SoundPlayer getInstance() {
		return INSTANCE;
	}

	public final void setErrorListener(SoundPlayer$SoundPlayErrorListerner listener) {
		errorListener = listener;
	}

	public final void setPlayListener(SoundPlayer$SoundPlayListerner listener) {
		playListener = listener;
	}

	private void setStatisticsListener(VoiceStatusStatiticsListener listener) {
		statisticsListener = listener;
	}

	/**
	 * 注册监听器并启动数据、解码、播放任务
	 */
	private void startPlayback(String path,
			SoundPlayer$SoundPlayListerner playListener, SoundPlayer$SoundPlayErrorListerner errListener,
			VoiceStatusStatiticsListener statisticsListener) {
		// Same wiring as the second half of playTrack, but it does not stop earlier playback,
		// start the switcher or set currentId.
		errorListener = errListener;
		this.playListener = playListener;
		this.statisticsListener = statisticsListener;

		// Task objects are new for each play; only the services and the cache provider persist.
		MP3DataProvideTask dataTask = new MP3DataProvideTask(cacheProvider);
		MP3DecoderPcmTask decodeTask = new MP3DecoderPcmTask();
		AudioTrackTask playTask = new AudioTrackTask();

		dataTask.setPath(path);
		dataTask.setDecoderTask(decodeTask);
		dataTask.setListener(new SoundPlayer$DataProviderListener(this));
		decodeTask.setTrackTask(playTask);
		playTask.setListener(new SoundPlayer$AudioPlayListener(this));

		dataService.execute(dataTask);
		decodeService.execute(decodeTask);
		playService.execute(playTask);
	}

	public final void play(String path) {
		// Passes a null id, so the toggle check in playTrack never matches and each call restarts
		// playback.
		playTrack(path, null, null, null, null);
	}

	public final void playTrack(String path, String id,
			SoundPlayer$SoundPlayListerner playListener, SoundPlayer$SoundPlayErrorListerner errListener,
			VoiceStatusStatiticsListener statisticsListener) {
		// A null or empty path is rejected before any state changes.
		if (TextUtils.isEmpty(path)) {
			throw new IllegalStateException("error parram!");
		}

		// Toggle: if currentId is "a" and id is "a", the call only stops. If id is "b", the call
		// stops and then plays b.
		if (!TextUtils.isEmpty(id) && id.equals(currentId)) {
			stop();
			return;
		}
		// Runs while the old listeners are still set, so onStop reaches the previous listener
		// before the fields are replaced.
		stop();

		currentId = id;
		currentPath = path;
		// 传感器监听
		earcapSwitcher.startListening(null);
		// 注册声音播放监听器
		errorListener = errListener;
		this.playListener = playListener;
		this.statisticsListener = statisticsListener;
		// 进行播放处理
		MP3DataProvideTask dataTask = new MP3DataProvideTask(cacheProvider);
		MP3DecoderPcmTask decodeTask = new MP3DecoderPcmTask();
		AudioTrackTask playTask = new AudioTrackTask();

		// The chain order carries the data: the data task feeds decodeTask, which feeds playTask.
		// The listeners attached here are the only route back to this player's state and
		// callbacks.
		dataTask.setPath(path);
		dataTask.setDecoderTask(decodeTask);
		dataTask.setListener(new SoundPlayer$DataProviderListener(this));
		decodeTask.setTrackTask(playTask);
		playTask.setListener(new SoundPlayer$AudioPlayListener(this));

		dataService.execute(dataTask);
		decodeService.execute(decodeTask);
		playService.execute(playTask);

	}

	/**
	 * 停止播放音效:立即停止,与playTrack方法互斥
	 */
	public final void stop() {
		// Fires whenever a play listener is set, even if nothing is playing; currentId may be null
		// then.
		if (playListener != null) {
			playListener.onStop(currentId);
		}
		// back up
		SoundPlayer$SoundPlayErrorListerner errorListener = this.errorListener;
		SoundPlayer$SoundPlayListerner playListener = this.playListener;
		VoiceStatusStatiticsListener statisticsListener = this.statisticsListener;

		// stop Listener
		earcapSwitcher.stopListening();

		// Clearing the id here lets a later playTrack with the same id start fresh instead of
		// toggling off.
		currentId = null;
		currentPath = null;
		// Services are stopped, not released, so the same instances receive the next play's tasks.
		if (dataService != null) {
			dataService.stop();
		}
		if (playService != null) {
			playService.stop();
		}
		if (decodeService != null) {
			decodeService.stop();
		}
	}

	/**
	 * Releases the services and closes the cache provider. The singleton's constructor runs only
	 * once, so nothing recreates these objects afterward.
	 */
	private void releaseServices() {
		if (dataService != null) {
			dataService.release();
		}
		if (playService != null) {
			playService.release();
		}
		if (decodeService != null) {
			decodeService.release();
		}
		if (cacheProvider != null) {
			cacheProvider.close();
		}
	}

	public final SoundPlayer$State getState() {
		return state;
	}

	static public void initStatics() {

	}

	static public void releaseStatics() {
	
	}

	public final String getCurrentId() {
		return currentId;
	}

	private String getCurrentPath() {
		return currentPath;
	}

	private static void initStatic() {
	}
}
