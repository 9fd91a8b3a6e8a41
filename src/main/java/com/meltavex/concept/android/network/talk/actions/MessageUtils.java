package com.meltavex.concept.android.network.talk.actions;

import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.concept.android.network.talk.actions.action.responsable.RoomIqs;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Ack;
import com.meltavex.concept.android.network.talk.xmpp.node.Message;
import com.meltavex.concept.android.network.talk.xmpp.node.RichBody;

import java.util.List;

public enum MessageUtils {
	INSTANCE;

	/**
	 * Loads, on the database thread, the page of stored messages of the anchor's conversation that
	 * precedes the loadedCount newest ones, newest first (the chat list's prependMessages turns the
	 * page around).
	 */
	public void loadHistoryMessages(final IObtainHistory anchor, final int pageSize, final IGetHistoryMessage callback,
			final int loadedCount) {
		DBEvent.sendDbRequest(new NoArgDBRequest() {
			@Override
			public void dbOperation() {
				List<MessageHistory> page;
				try {
					page = new Select().from(MessageHistory.class)
							.where("to_id = ? and msg_source = ? and deleted = 0", anchor.getSessionId(),
									anchor.getSource())
							.orderBy("time_stamp DESC, Id DESC").limit(loadedCount + ", " + pageSize).execute();
				} catch (RuntimeException e) {
					callback.onLoadError();
					return;
				}
				callback.onHistoryLoaded(page);
				callback.onLoadFinished();
			}
		});
	}

	/**
	 * Read receipt of a conversation up to its newest message key: {@code <ack msgkey=".."
	 * to="peer or room" silent="0|1"/>}.
	 */
	public static Ack createAck(MessageSource source, String sessionId, boolean silent) {
		Ack ack = new Ack();
		long session = Long.parseLong(sessionId);
		if (source == MessageSource.GROUP) {
			ack.msgkey = String.valueOf(BaseSendAction.groupMsgKeys.getMsgKey(session));
			ack.setAttribute("to", sessionId + "@" + RoomIqs.MUC_DOMAIN);
		} else {
			ack.msgkey = String.valueOf(BaseSendAction.singleMsgKeys.getMsgKey(session));
			ack.setAttribute("to", sessionId + "@" + TalkManager.DOMAIN);
		}
		ack.setAttribute("silent", silent ? "1" : "0");
		return ack;
	}

	/**
	 * Sends a menu command to a public account: a chat message of subtype 1000 whose richbody
	 * (type "command") holds {@code <command action="..">command</command>}.
	 */
	public static boolean sendPublicAccountCommand(String accountId, String action, String command) {
		Message message = new Message();
		message.from = TalkManager.INSTANCE.getUserId() + "@" + TalkManager.DOMAIN;
		message.to = accountId + "@" + TalkManager.DOMAIN;
		message.type = "chat";
		message.subType = "1000";
		RichBody body = new RichBody();
		body.type = "command";
		body.localId = String.valueOf(System.nanoTime());
		XMPPNode node = new XMPPNode("command");
		node.setAttribute("action", action);
		node.setValue(command);
		body.addChild(node);
		message.richBody = body;
		return TalkManager.INSTANCE.sendNode(message);
	}
}
