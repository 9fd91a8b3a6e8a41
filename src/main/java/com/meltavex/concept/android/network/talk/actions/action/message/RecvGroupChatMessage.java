/*
 * Stores incoming group-chat messages and raises each room's newest key, then hands the whole
 * batch to the subclass and asks it to refresh the first row's conversation.
 */
package com.meltavex.concept.android.network.talk.actions.action.message;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Message;

import java.util.List;

/**
 * Incoming group-chat messages: stored as history rows (duplicates are dropped by
 * MessageHistory.needInsert and keep a null id), then handed to the app.
 */
public abstract class RecvGroupChatMessage extends Action {

	public RecvGroupChatMessage() {
		super(Message.class);
	}

	@Override
	public boolean canHandle(XMPPNode node) {
		Message message = (Message) node;
		// Any type that begins with "muc" matches; a message without a richbody is left to other
		// actions.
		return message.type != null && message.type.startsWith("muc") && message.richBody != null;
	}

	@Override
	public void handleNode(XMPPNode node) {
		List<MessageHistory> histories = MessageHistory.getModulesFromNode((Message) node);
		for (MessageHistory history : histories) {
			history.save();
			// The shared key only grows, so an older or repeated key leaves it as it is; a
			// non-numeric session id throws here, before the batch is handed on.
			BaseSendAction.groupMsgKeys.update(Long.parseLong(history.sessionId), history.msgKey);
		}
		onRecvMessages(histories);
		if (!histories.isEmpty()) {
			// Only the first row's session is refreshed, and an empty batch refreshes nothing.
			refreshSession(Long.parseLong(histories.get(0).sessionId));
		}
	}

	public abstract void onRecvMessages(List histories);

	public abstract void refreshSession(long chatId);
}
