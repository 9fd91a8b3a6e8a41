/*
 * Android Handler that queues event codes, optionally with a payload, and passes each message to
 * the MessageCallback given at construction. Worker threads posting here move engine callbacks
 * onto this handler's looper thread.
 */
package cn.gardario.tts.online;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {
	private MessageCallback listener;

	public MessageHandler(MessageCallback callback) {
		listener = callback;
	}

	private void setListener(MessageCallback callback) {
		listener = callback;
	}

	public final void postEvent(int what) {

		sendEmptyMessage(what);

	}

	public final void postEvent(int what, Object info) {

		Message msg = obtainMessage(what, info);
		msg.sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		// The field is read once into a local, so the null check and the call see the same
		// callback.
		MessageCallback callback = listener;
		if (callback != null) {
			callback.dispatch(msg);
		}
	}

}
