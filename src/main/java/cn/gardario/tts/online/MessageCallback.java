package cn.gardario.tts.online;

import android.os.Message;

/**
 * Receives the engine's events on the MessageHandler's thread.
 */
public interface MessageCallback {
	void dispatch(Message msg);
}
