package com.meltavex.concept.android.network.talk;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;

/**
 * A node sent with an id whose answer (the node of the same id coming back) goes to a
 * ResponseActionHandler. {@link #onStatusChanged(int)} reports the progress.
 */
public class ResponsableNodeMessage {

	/** Written to the stream. */
	public static final int STATUS_SENT = 2;
	/** Could not be written (no connection). */
	public static final int STATUS_SEND_FAILED = 3;
	/** No answer in time. */
	public static final int STATUS_TIMEOUT = 5;
	/** The answer arrived and was handled. */
	public static final int STATUS_RESPONSE = 6;

	public static final long TIMEOUT_MS = 30000;

	protected final XMPPNode node;
	protected final ResponseActionHandler handler;

	/**
	 * Last status reported.
	 */
	public int what;

	public ResponsableNodeMessage(XMPPNode node, ResponseActionHandler handler) {
		this.node = node;
		this.handler = handler;
	}

	public XMPPNode getNode() {
		return node;
	}

	public void send() {
		TalkManager.INSTANCE.sendResponsable(this);
	}

	public void onStatusChanged(int status) {
	}

	final void changeStatus(int status) {
		what = status;
		onStatusChanged(status);
	}

	final void onResponse(XMPPNode response) {
		if (handler != null) {
			handler.onRecvNode(response);
		}
		changeStatus(STATUS_RESPONSE);
	}
}
