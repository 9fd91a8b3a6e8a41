/*
 * XMPP node named newsitems whose item children are gathered into newsItems, a list that starts
 * empty rather than null.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;


public class NewsItems extends XMPPNode {

	public NewsItems() {
		super("newsitems");
	}

	@Xml("item")
	public List<Item> newsItems = new ArrayList<Item>();
}
