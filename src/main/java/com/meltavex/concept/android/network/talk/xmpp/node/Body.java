/*
 * Message body with type and msgkey attributes, an optional text child, and repeated pushmessage
 * and newsstatus children that the parser appends, in document order, to the two preset lists.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** Message body: fallback text, or a push (pushcommonmsg, pushspecialfocus, newsstatus). */
public class Body extends XMPPNode {

	public Body() {
		super("body");
	}

	@Xml("type")
	public String type;
	@Xml("msgkey")
	public String msgkey;
	@Xml("text")
	public XMPPNode text;
	@Xml("pushmessage")
	public ArrayList<PushMessage> pushMessages = new ArrayList<PushMessage>();

	@Xml("newsstatus")
	public List<NewsStatus> newsStatuses = new ArrayList<NewsStatus>();
}
