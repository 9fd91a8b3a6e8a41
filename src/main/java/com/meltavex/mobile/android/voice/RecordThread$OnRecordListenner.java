package com.meltavex.mobile.android.voice;

/**
 * Events of one voice recording: volume level (1..6) while recording, start and stop with the
 * output path, and the encoded result (path, Ogg/Speex bytes, whether the recording was completed
 * rather than cancelled). shouldContinue is asked before every read; false pauses reading.
 */
public interface RecordThread$OnRecordListenner {
	void onVolumeChanged(int level);

	void onRecordStart(String path);

	void onRecordStop(String path);

	void onEncodeEnd(String path, byte[] data, boolean completed);

	boolean shouldContinue();
}
