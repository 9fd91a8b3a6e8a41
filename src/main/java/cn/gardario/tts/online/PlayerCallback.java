package cn.gardario.tts.online;

/**
 * Events of the streaming player thread.
 */
public interface PlayerCallback {
	void sendStart();

	void sendStop();

	void sendComplete();

	void sendError(int errorCode);
}
