/*
 * A group feed inside a <group_feed> element: all fields except album are Strings, written as
 * attributes and read from attributes or same-named child text.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

/** A group feed (1620 text, 1621 one photo, 1622 album) shared into a group chat. */
public class GroupFeed extends XMPPNode {

	public GroupFeed() {
		super("group_feed");
	}

	@Xml("newsfeedid")
	public String newsFeedId;

	@Xml("groupid")
	public String groupId;
	@Xml("newsfeedtype")
	public String newsFeedType;
	@Xml("newsfeedsourceid")
	public String newsFeedSourceId;
	@Xml("newsfeeduserid")
	public String newsFeedUserId;
	@Xml("newsfeedusername")
	public String newsFeedUserName;
	@Xml("description")
	public String description;
	@Xml("isshare")
	public String isShare;
	@Xml("title")
	public String title;
	@Xml("content")
	public String content;
	@Xml("mainurl")
	public String mainUrl;
	@Xml("mediaid")
	public String mediaId;
	/**
	 * Parsed as an Album through its field type and written as a nested element; when it is null,
	 * nothing is written.
	 */
	@Xml("album")
	public Album album;
}
