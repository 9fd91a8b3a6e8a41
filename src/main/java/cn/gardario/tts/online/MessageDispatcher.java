/*
 * Runs on the MessageHandler's thread and maps codes to TtsEngine callbacks: 1 start, 2 stop, 3
 * error, 4 complete, 11 audio data, 12 progress, 15 finish. Code 14 only logs, and other codes are
 * ignored.
 */
package cn.gardario.tts.online;

import android.os.Message;

class MessageDispatcher implements MessageCallback {
	private TtsEngine engine;

	MessageDispatcher(TtsEngine ttsEngine) {
		engine = ttsEngine;
	}

	@Override
	public final void dispatch(Message msg) {

		switch (msg.what) {

		case 1:
			engine.onStart();
			break;

		case 2:
			engine.onStop();
			break;

		case 3:
			engine.onError(msg.obj);
			break;

		case 4:
			engine.onComplete();
			break;

		case 14:
			TtsLog.info(" cancel");
			break;

		case 11:
			engine.onAudioData(msg.obj);
			break;

		case 15:
			engine.onFinish();
			break;

		case 12:
			engine.onProgress(msg.obj);
			break;

		default:
			break;
		}

	}
}
