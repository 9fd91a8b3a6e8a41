/*
 * Value-only <address> element: the parser stores its text as the value, and Location's address
 * field holds one.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** Plain value node: <address>...</address>. */
public class Address extends XMPPNode {

	public Address() {
		super("address");
	}

}
