package com.meltavex.concept.android.network.talk.actions.action.message;

import com.meltavex.concept.android.network.talk.db.module.MessageHistory;

import java.util.HashMap;
import java.util.Map;

/**
 * What happens to a sent message when the server confirmed it or the send failed. Also keeps the
 * newest message key of each peer and room, which outgoing messages carry.
 */
public abstract class BaseSendAction {

	public static final MsgKeys singleMsgKeys = new MsgKeys();
	public static final MsgKeys groupMsgKeys = new MsgKeys();

	protected final MessageHistory history;

	public BaseSendAction(MessageHistory history) {
		this.history = history;
	}

	public MessageHistory getHistory() {
		return history;
	}

	public void onSendSuccess() {
		onSuccess();
	}

	public void onSuccess() {
	}

	public void onSendFailed() {
		onFailed();
	}

	public void onFailed() {
	}

	/**
	 * After the stored row changed (success or failure).
	 */
	public void onUpdate() {
	}

	/**
	 * Newest message key per session id.
	 */
	public static final class MsgKeys {
		private final Map<Long, Long> keys = new HashMap<Long, Long>();

		public synchronized long getMsgKey(long sessionId) {
			Long key = keys.get(sessionId);
			return key == null ? 0 : key;
		}

		public synchronized void update(long sessionId, long msgKey) {
			if (msgKey > getMsgKey(sessionId)) {
				keys.put(sessionId, msgKey);
			}
		}
	}
}
