package com.meltavex.concept.android.network.talk.actions.action.message;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Message;

/**
 * Incoming system messages of a conversation (type "info"): stored as history rows and handed to
 * the app one by one.
 */
public abstract class InfoMessageAction extends Action {

	public InfoMessageAction() {
		super(Message.class);
	}

	@Override
	public boolean canHandle(XMPPNode node) {
		Message message = (Message) node;
		return "info".equals(message.type) && message.richBody != null;
	}

	@Override
	public void handleNode(XMPPNode node) {
		for (MessageHistory history : MessageHistory.getModulesFromNode((Message) node)) {
			history.save();
			onRecvMessage(history);
			refreshSession(history.sessionId);
		}
	}

	public abstract void onRecvMessage(MessageHistory history);

	public void refreshSession(String chatId) {
	}
}
