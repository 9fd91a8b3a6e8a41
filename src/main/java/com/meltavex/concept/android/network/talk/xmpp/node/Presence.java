package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

/** Presence pushed by the server: sn_msg, sn_sys, unread counters (count) and room events (x). */
public class Presence extends XMPPNode {

	public Presence() {
		super("presence");
	}

	@Xml("from")
	public String from;
	@Xml("to")
	public String to;
	@Xml("type")
	public String type;
	@Xml("id")
	public String id;
	@Xml("state")
	public String state;
	@Xml("count")
	public String count;
	@Xml("fname")
	public String fname;
	@Xml("x")
	public X x;
	@Override
	public String getId() {
		return id;
	}

	/** Numeric local part of the from JID. */
	public String getFromId() {
		return Message.localPart(from);
	}
}
