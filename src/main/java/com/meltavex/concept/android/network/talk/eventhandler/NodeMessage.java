package com.meltavex.concept.android.network.talk.eventhandler;

import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;

/**
 * A node sent without waiting for an answer (acks, receipts).
 */
public class NodeMessage {

	protected final XMPPNode node;
	protected final EventType type;

	public NodeMessage(XMPPNode node, EventType type) {
		this.node = node;
		this.type = type;
	}

	public boolean send() {
		return TalkManager.INSTANCE.sendNode(node);
	}
}
