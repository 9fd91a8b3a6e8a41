/*
 * Group invitation details in a <groupinfo> element; all six fields are Strings, so they are
 * written as attributes and read back from attributes or same-named child element text.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** LBS group invitation carried by an invitetogroup richbody. */
public class GroupInfo extends XMPPNode {

	public GroupInfo() {
		super("groupinfo");
	}

	@Xml("groupid")
	public String groupId;
	@Xml("grouptype")
	public String groupType;
	@Xml("grouptitle")
	public String groupTitle;
	@Xml("groupdescription")
	public String groupDescription;
	@Xml("groupheadurl")
	public String groupHeadUrl;
	@Xml("invitedesc")
	public String inviteDesc;
}
