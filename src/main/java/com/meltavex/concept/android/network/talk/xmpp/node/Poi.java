/*
 * XMPP node named poi that describes a place. Its longitude and latitude are kept as strings, not
 * numbers, beside an address and a map URL.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;


public class Poi extends XMPPNode {

	public Poi() {
		super("poi");
	}

	@Xml("longitude")
	public String longitude;
	@Xml("latitude")
	public String latitude;
	@Xml("address")
	public String address;
	@Xml("mapurl")
	public String mapurl;
}
