package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

/**
 * A request ("get"/"set") and its answer ("result"/"error"), matched by id.
 */
public class Iq extends XMPPNode {

	public Iq() {
		super("iq");
	}

	@Xml("type")
	public String type;

	@Xml("from")
	public String from;

	@Xml("to")
	public String to;

	@Xml("id")
	public String id;

	@Xml("query")
	public Query query;

	@Xml("x")
	public X x;

	@Xml("error")
	public Error error;

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Text of the error child, or null when there is none.
	 */
	public String getErrorMsg() {
		return error == null ? null : error.getValue();
	}
}
