/*
 * Describes a "richbody" node as plain public fields. The constructor passes that tag to XMPPNode.
 * Single values sit in String fields, single children such as appMsg, feed and groupFeed in typed
 * fields, and repeatable children in raw ArrayLists that start empty.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;

public class RichBody extends XMPPNode {

	@Xml("type")
	public String type;

	public  RichBody() {
		super("richbody");
	}

	@Xml("localid")
	public String localId;
	/**
	 * Returns the raw localid value, which stays null until something assigns it.
	 */
	public String getLocalId() {
		return localId;
	}

	@Xml("font")
	public ArrayList fonts = new ArrayList();

	@Xml("voice")
	public ArrayList voices = new ArrayList();

	@Xml("img")
	public ArrayList imgs = new ArrayList();

	@Xml("emotion")
	public ArrayList emotions = new ArrayList();

	@Xml("groupinfo")
	public ArrayList groupInfos = new ArrayList();

	@Xml("appMsg")
	public AppMsg appMsg;

	@Xml("activity")
	public ArrayList activities = new ArrayList();
	
	@Xml("album")
	public ArrayList albums=new ArrayList();
	
	@Xml("poi")
	public ArrayList pois = new ArrayList();
	
	@Xml("businesscard")
	public ArrayList businessCards = new ArrayList();
	
	@Xml("feed_to_talk")
	public FeedTalk feed;
	
	@Xml("group_feed")
	public GroupFeed groupFeed;
}
