/*
 * Album element: id and title come from attributes or from child text, while the photos, location
 * and time children parse into their own node classes.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;


public class Album extends XMPPNode {

	public Album() {
		super("album");
	}

	@Xml("id")
	public String id;
	@Xml("title")
	public String title;
	@Xml("photos")
	public Photos photos;
	@Xml("location")
	public Location location;
	@Xml("time")
	public Time time;
}
