/*
 * Activity element built wholly from child elements: id, subject, time, location and photos each
 * parse into their typed node, so none of them is written as an attribute.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** A group activity: <activity><id/><subject/><time/><location><address/></location></activity>. */
public class LbsActivity extends XMPPNode {

	public LbsActivity() {
		super("activity");
	}

	@Xml("id")
	public Id id;
	@Xml("subject")
	public Subject subject;
	@Xml("time")
	public Time time;
	@Xml("location")
	public Location location;
	@Xml("photos")
	public Photos photos;
}
