/*
 * <location> wrapper whose address child parses into an Address; any other children or text stay
 * in mChilds and the value.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;


public class Location extends XMPPNode {

	public Location() {
		super("location");
	}

	@Xml("address")
	public Address address;
}
