/*
 * Generic <item> shared by several lists: thirteen String fields map attributes, message parses
 * into a full nested Message, and title, digest, cover, portrait and url stay generic nodes whose
 * value is their text.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** An item of a query or x: a history message, a room, a member or a news entry. */
public class Item extends XMPPNode {

	public Item() {
		super("item");
	}

	@Xml("id")
	public String id;
	@Xml("jid")
	public String jid;
	@Xml("uid")
	public String uid;
	@Xml("name")
	public String name;
	@Xml("count")
	public String count;
	@Xml("affiliation")
	public String affiliation;
	@Xml("role")
	public String role;
	@Xml("relationtype")
	public String relationType;
	/**
	 * A <time> child element fills this field with its text, since no node field claims the name;
	 * mChilds still holds that child, parsed with its registry class.
	 */
	@Xml("time")
	public String time;
	@Xml("status")
	public String status;
	@Xml("fname")
	public String fname;
	@Xml("state")
	public String state;
	@Xml("type")
	public String type;
	@Xml("message")
	public Message message;
	@Xml("title")
	public XMPPNode title;
	@Xml("digest")
	public XMPPNode digest;
	@Xml("cover")
	public XMPPNode cover;
	@Xml("portrait")
	public XMPPNode portrait;
	@Xml("url")
	public XMPPNode urlNode;
}
