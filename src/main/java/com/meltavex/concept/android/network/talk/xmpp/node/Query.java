/*
 * XMPP node named query that holds its xmlns namespace and a list of item children; the list
 * starts empty, not null.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;


public class Query extends XMPPNode {

	public Query() {
		super("query");
	}

	@Xml("xmlns")
	public String xmlns;
	@Xml("item")
	public List<Item> items = new ArrayList<Item>();
}
