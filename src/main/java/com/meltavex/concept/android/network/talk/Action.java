package com.meltavex.concept.android.network.talk;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;

/**
 * Handles incoming nodes of one class. TalkManager passes each node to every action in
 * ActionEvent.actions whose node class matches and that accepts the node.
 */
public abstract class Action {

	private final Class<? extends XMPPNode> nodeClass;

	public Action(Class<? extends XMPPNode> nodeClass) {
		this.nodeClass = nodeClass;
	}

	public Class<? extends XMPPNode> getNodeClass() {
		return nodeClass;
	}

	/**
	 * Whether this action handles the node; by default every node of its class.
	 */
	public boolean canHandle(XMPPNode node) {
		return matches(node);
	}

	public boolean matches(XMPPNode node) {
		return true;
	}

	public abstract void handleNode(XMPPNode node);

	final boolean accepts(XMPPNode node) {
		return nodeClass.isInstance(node) && canHandle(node);
	}
}
