/*
 * A feed shared into a chat as one <feed_to_talk> element: every field except album is a String,
 * so toXMLString writes these as attributes, and the parser reads each from an attribute or from a
 * child's text.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

/** A feed shared into a chat: <feed_to_talk type="feed type code" .../>. */
public class FeedTalk extends XMPPNode {

	public FeedTalk() {
		super("feed_to_talk");
	}

	@Xml("type")
	public String type;
	@Xml("title")
	public String title;
	@Xml("content")
	public String content;
	@Xml("description")
	public String description;
	@Xml("mainurl")
	public String mainUrl;
	@Xml("feedid")
	public String feedId;
	@Xml("isfoward")
	public String isFoward;
	@Xml("isshare")
	public String isShare;
	@Xml("mediaid")
	public String mediaId;
	@Xml("newsfeedid")
	public String newsFeedId;
	@Xml("newsfeedsourceid")
	public String newsFeedSourceId;
	@Xml("newsfeedtype")
	public String newsFeedType;
	@Xml("newsfeeduserid")
	public String newsFeedUserId;
	@Xml("newsfeedusername")
	public String newsFeedUserName;
	@Xml("sourceid")
	public String sourceId;
	@Xml("userid")
	public String userId;
	@Xml("username")
	public String userName;
	@Xml("likecount")
	public String likeCount;
	@Xml("islike")
	public String isLike;
	@Xml("goodid")
	public String goodId;
	@Xml("shareurl")
	public String shareUrl;
	@Xml("videourl")
	public String videoUrl;
	/**
	 * The only child element mapped here; the field type makes the parser build an Album, and a
	 * null album writes nothing.
	 */
	@Xml("album")
	public Album album;
}
