/*
 * Turns PlayerThread callbacks into messages on TtsEngine's static handler, so player events reach
 * the engine on the handler thread.
 */
package cn.gardario.tts.online;

class PlayerCallbackAdapter implements PlayerCallback {
	private TtsEngine engine;

	PlayerCallbackAdapter(TtsEngine ttsEngine) {
	}

	@Override
	public final void sendComplete() {
		TtsEngine.messageHandler.postEvent(4);
	}

	@Override
	public final void sendError(int errorCode) {
		// Always posts code 101, whatever errorCode holds.
		TtsEngine.messageHandler.postEvent(3, Integer.valueOf(101));
	}

	@Override
	public final void sendStart() {
		TtsEngine.messageHandler.postEvent(1);
	}

	@Override
	public final void sendStop() {
		TtsEngine.messageHandler.postEvent(2);
	}
}
