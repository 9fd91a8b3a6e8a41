package cn.gardario.tts.online.profession;

import android.content.Context;

import cn.gardario.tts.online.AudioCallback;
import cn.gardario.tts.online.ErrorCodes;
import cn.gardario.tts.online.TtsEngine;
import cn.gardario.tts.online.TtsLog;

/**
 * Public face of the online synthesizer: speaks a text through TtsEngine and hands the MP3 audio
 * to a TtsListener (the caller plays it itself).
 */
public class OnlineTTS {
	private final TtsEngine engine;

	private OnlineTTS(Context context, String appKey) {
		engine = new TtsEngine();
		engine.init(context);
		engine.setAppKey(appKey);
	}

	public static OnlineTTS create(Context context, String appKey) {
		return new OnlineTTS(context, appKey);
	}

	public static void setDebug(boolean debug) {
		TtsLog.enabled = debug;
	}

	public final void setListener(final TtsListener listener) {
		engine.setTtsListener(listener == null ? null : new AudioCallback() {
			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onAudioData(byte[] audioData) {
				listener.onAudio(audioData);
			}

			@Override
			public void onProgress(int code) {
				// the engine reports failures through the progress channel
				listener.onError(ErrorCodes.createError(code));
			}
		});
	}

	public final void speak(String text) {
		engine.speak(text);
	}

	public final void stop() {
		engine.stop();
	}
}
