package cn.gardario.asr;

import cn.gardario.common.USCError;

/**
 * Callbacks of a recognition session, in the order they come: recording start, volume and speech
 * start while recording, silence timeout (the listener then stops the recognizer), recording stop,
 * results, end (error null on success).
 */
public interface BasicRecognizerListener {
	void onRecordingStart();

	void onVolumeChanged(int volume);

	void onSpeechStart();

	void onVADTimeout();

	void onRecordingStop();

	void onResult(String text, boolean last);

	void onEnd(USCError error);
}
