package com.meltavex.concept.android.network.talk;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

/**
 * Receives the answer to a node sent through a ResponsableNodeMessage. {@link #onRecvNode} splits
 * answers into success and error; each side runs through its chain of hooks (callers override the
 * one they know, and calling super continues the chain): success ends in {@link #onSuccess(Iq)},
 * error in {@link #onFailure(XMPPNode)}.
 */
public abstract class ResponseActionHandler {

	public void onRecvNode(XMPPNode node) {
		if (isError(node)) {
			onRecvErrorNode(node);
		} else {
			onRecvSuccessNode(node);
		}
	}

	public static boolean isError(XMPPNode node) {
		if (node instanceof Iq) {
			return "error".equals(((Iq) node).type);
		}
		return "error".equals(node.getNodeName());
	}

	public void onRecvSuccessNode(XMPPNode node) {
		onRecvSuccess(node);
	}

	public void onRecvSuccess(XMPPNode node) {
		onResult(node);
	}

	public void onResult(XMPPNode node) {
		onResponse(node);
	}

	public void onResponse(XMPPNode node) {
		onReceive(node);
	}

	public void onReceive(XMPPNode node) {
		if (node instanceof Iq) {
			onProcessNode((Iq) node);
		}
	}

	public void onProcessNode(Iq iq) {
		onSuccess(iq);
	}

	public void onSuccess(Iq iq) {
	}

	public void onRecvErrorNode(XMPPNode node) {
		onReceiveErrorNode(node);
	}

	public void onReceiveErrorNode(XMPPNode node) {
		onRecvError(node);
	}

	public void onRecvError(XMPPNode node) {
		onError(node);
	}

	public void onError(XMPPNode node) {
		onFailure(node);
	}

	public void onFailure(XMPPNode node) {
	}
}
