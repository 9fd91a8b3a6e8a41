/*
 * Node <businesscard> made only of String fields, so toXMLString writes all six as attributes, and
 * the parser fills them from attributes or same-named child text.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;


public class BusinessCard extends XMPPNode {

	public BusinessCard() {
		super("businesscard");
	}

	@Xml("username")
	public String username;
	@Xml("description")
	public String description;
	@Xml("userid")
	public String userid;
	@Xml("headurl")
	public String headurl;
	@Xml("type")
	public String type;
	@Xml("subtype")
	public String subtype;
}
