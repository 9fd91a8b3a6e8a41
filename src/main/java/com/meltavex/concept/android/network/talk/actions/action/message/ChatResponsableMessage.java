package com.meltavex.concept.android.network.talk.actions.action.message;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Message;

/**
 * Sends a chat message and waits for the server's answer: the message echoed with its id and the
 * message key the server gave it. The key is stored in the history row, then the action's success
 * and update run. An error answer runs its failure; no answer is reported through status 3 or 5.
 */
public class ChatResponsableMessage extends ResponsableNodeMessage {

	public ChatResponsableMessage(Message message, final BaseSendAction action) {
		super(message, new ResponseActionHandler() {
			@Override
			public void onRecvNode(XMPPNode node) {
				if (isError(node) || "error".equals(node.getAttribute("type"))) {
					action.onSendFailed();
					action.onUpdate();
					return;
				}
				String msgkey = node instanceof Message ? ((Message) node).msgkey : node.getAttribute("msgkey");
				if (msgkey != null && action.history != null) {
					try {
						long key = Long.parseLong(msgkey);
						action.history.msgKey = key;
						action.history.lastMsgKey = key;
						long session = Long.parseLong(action.history.sessionId);
						if (action.history.source == MessageSource.GROUP) {
							BaseSendAction.groupMsgKeys.update(session, key);
						} else {
							BaseSendAction.singleMsgKeys.update(session, key);
						}
					} catch (NumberFormatException e) {
						// keeps the key the row had
					}
				}
				action.onSendSuccess();
				action.onUpdate();
			}
		});
	}
}
