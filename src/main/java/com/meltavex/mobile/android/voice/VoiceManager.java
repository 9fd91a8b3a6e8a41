package com.meltavex.mobile.android.voice;

/**
 * The chat's voice recorder and player: one recording (RecordThread) and one playing clip at a
 * time.
 */
public class VoiceManager {
	private static final VoiceManager INSTANCE = new VoiceManager();
	private static PlayerThread player;
	private RecordThread$OnRecordListenner recordListener;

	private VoiceManager() {
	}

	public static VoiceManager getInstance() {
		return INSTANCE;
	}

	public void setRecordListener(RecordThread$OnRecordListenner listener) {
		recordListener = listener;
	}

	public static synchronized boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/** Plays a voice file, stopping the clip played before. */
	public static synchronized void playVoice(String path, PlayerThread.OnPlayerListenner listener) {
		stopPreviousPlay();
		player = new PlayerThread(path, listener);
		player.start();
	}

	public static synchronized void stopPreviousPlay() {
		if (player != null) {
			player.stopPlaying();
			player = null;
		}
	}

	public static void stopPlay() {
		stopPreviousPlay();
	}

	public void stopPlaying() {
		stopPreviousPlay();
	}

	/** Records into file, reporting to the listener set before. */
	public static void startRecord(String file) {
		RecordThread recorder = RecordThread.getInstance();
		recorder.setListener(INSTANCE.recordListener);
		recorder.startRecording(file);
	}

	/** Ends the recording; completed false discards it. */
	public static void stopRecord(boolean completed) {
		if (RecordThread.getInstance().isRecording()) {
			RecordThread.getInstance().stopRecording(completed);
		}
	}

	public static void stopRecord() {
		stopRecord(false);
	}

	public static void stopAll() {
		stopPlay();
		stopRecord(false);
	}

	public void stop() {
		stopAll();
	}
}
