package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** Receipt of a message or push: <ack msgkey="..."/>. */
public class Ack extends XMPPNode {

	public Ack() {
		super("ack");
	}

	@Xml("msgkey")
	public String msgkey;
}
