package cn.gardario.tts.online.profession;

import cn.gardario.tts.online.common.USCError;

/**
 * Callbacks of OnlineTTS: synthesis started, failed, or delivered its MP3 audio.
 */
public interface TtsListener {
	void onStart();

	void onError(USCError error);

	void onAudio(byte[] mp3);
}
