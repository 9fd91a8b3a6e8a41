/*
 * Models the top-level "stream" node. auth and success each hold at most one child, while
 * messages, acks, iqs, presences, errors and bodys collect repeated children in insertion order.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.LinkedList;

public class Stream extends XMPPNode {
	public Stream() {
		super("stream");
	}

	/**
	 * Typed only as XMPPNode, so any node subclass can be stored here.
	 */
	@Xml("auth")
	public XMPPNode auth;
	
	@Xml("success")
	public Success success;

	@Xml("message")
	public LinkedList messages = new LinkedList();

	@Xml("ack")
	public LinkedList acks = new LinkedList();

	@Xml("iq")
	public LinkedList iqs = new LinkedList();

	@Xml("presence")
	public LinkedList presences = new LinkedList();
	
	@Xml("error")
	public LinkedList errors = new LinkedList();
	
	@Xml("body")
	public LinkedList bodys = new LinkedList();

}
