/*
 * Models a "success" node carrying from, id, to and type as Strings.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

public class Success extends XMPPNode {
	
	public Success() {
		super("success");
	}
	
	@Xml("from")
	public String from;
	
	@Xml("id")
	public String id;
	
	@Xml("to")
	public String to;
	
	@Xml("type")
	public String type;
	
	/**
	 * Overrides the base id lookup so callers get this node's own id field.
	 */
	@Override
	public String getId() {
		return id;
	}
}
