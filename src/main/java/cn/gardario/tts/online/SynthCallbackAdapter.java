/*
 * Relays CloudSynthesizer callbacks onto TtsEngine's handler: completion as message 15, errors as
 * message 12, and each result as message 11. Each result is also queued on the engine's current
 * player thread, if there is one.
 */
package cn.gardario.tts.online;

class SynthCallbackAdapter implements TtsCallback {
	private TtsEngine engine;

	SynthCallbackAdapter(TtsEngine ttsEngine) {
		engine = ttsEngine;
	}

	@Override
	public final void onComplete() {
		TtsEngine.messageHandler.postEvent(15);

	}

	@Override
	public final void onError(int errorCode) {
		// Message 12 is routed to TtsEngine.onProgress, so error codes reach the AudioCallback as
		// progress values.
		TtsEngine.messageHandler.postEvent(12, Integer.valueOf(errorCode));

	}

	@Override
	public final void onResult(TtsRequest request) {
		TtsEngine.messageHandler.postEvent(11, request);
		if (engine.playerThread != null) {
			engine.playerThread.enqueueItem(request);
		}
	}
}
