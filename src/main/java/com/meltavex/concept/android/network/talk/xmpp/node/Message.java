package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

/**
 * A chat ("chat"), group ("muc"), notification ("notify") or feed ("normal" with feed="true")
 * message. Addresses are uid@domain, or room@muc-domain/uid for a group sender.
 */
public class Message extends XMPPNode {

	public Message() {
		super("message");
	}

	@Xml("from")
	public String from;

	@Xml("to")
	public String to;

	@Xml("type")
	public String type;

	@Xml("subtype")
	public String subType;

	@Xml("fname")
	public String fname;

	@Xml("msgkey")
	public String msgkey;

	@Xml("lastmsgkey")
	public String lastMsgkey;

	@Xml("time")
	public String time;

	@Xml("feed")
	public String feed;

	@Xml("id")
	public String id;

	@Xml("body")
	public Body body;

	@Xml("richbody")
	public RichBody richBody;

	@Xml("pull")
	public XMPPNode pull;

	@Xml("source_id")
	public XMPPNode sourceId;

	/**
	 * The feed notification child; it shares its name with the feed attribute.
	 */
	@Xml("feed")
	public FeedNode feedNode;

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Sender id: the resource of a group address (room@domain/uid), else the local part.
	 */
	public String getFromId() {
		if (from != null && from.indexOf('/') >= 0) {
			return from.substring(from.indexOf('/') + 1);
		}
		return localPart(from);
	}

	public String getToId() {
		return localPart(to);
	}

	public String getFromDomain() {
		if (from == null || from.indexOf('@') < 0) {
			return null;
		}
		String domain = from.substring(from.indexOf('@') + 1);
		int slash = domain.indexOf('/');
		return slash >= 0 ? domain.substring(0, slash) : domain;
	}

	static String localPart(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		return at >= 0 ? jid.substring(0, at) : jid;
	}
}
