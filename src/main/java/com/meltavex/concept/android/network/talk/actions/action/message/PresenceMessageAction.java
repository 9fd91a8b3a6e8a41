package com.meltavex.concept.android.network.talk.actions.action.message;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.actions.action.RoomPresences;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;

/**
 * A notice line the server pushes into a conversation as a presence of type "info" with a
 * {@code <status>} text: stored as an INFO row and handed to the app.
 */
public abstract class PresenceMessageAction extends Action {

	public PresenceMessageAction() {
		super(Presence.class);
	}

	@Override
	public boolean canHandle(XMPPNode node) {
		return "info".equals(((Presence) node).type);
	}

	@Override
	public void handleNode(XMPPNode node) {
		MessageHistory history = RoomPresences.infoLine((Presence) node);
		if (history != null) {
			onRecvMessage(history);
		}
	}

	public abstract void onRecvMessage(MessageHistory history);
}
