package com.meltavex.concept.android.network.talk.db;

import com.meltavex.concept.android.network.talk.xmpp.node.AppMsg;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.network.talk.xmpp.node.GroupFeed;

/**
 * Kind of a history row. The richbody type is the one MessageHistory.getModulesFromNode reads
 * back; the node class is the one whose XML is kept in the row's xml column.
 */
public enum MessageType {
	TEXT("dialog"), AUDIO("dialog"), IMAGE("dialog"), INFO("dialog"), OTHER("dialog"),
	BIG_EMJ("bigemj"), POI("location"), BUSINESS_CARD("icard"),
	LBS_GROUP_INVITE("invitetogroup"), LBS_GROUP_CREATE_ACTIVITY("createactivity"),
	LBS_GROUP_CANCEL_ACTIVITY("cancelactivity"), LBS_GROUP_UPLOAD_PHOTOS("uploadphotos"),
	FEED_TO_TALK("feed_to_talk"), APPMSG("appmsg"), GROUP_FEED("group_feed"),
	SECRET_IMAGE("secret"), READ_SECRET("readsecret"),
	CAPTURE_SREEN_SECRET("capturesreensecret"), GROUPSYSMSG("dialog");

	private final String richbodyType;

	MessageType(String richbodyType) {
		this.richbodyType = richbodyType;
	}

	public String getRichbodyType() {
		return richbodyType;
	}


	public Class getNodeClass() {
		switch (this) {
		case APPMSG:
			return AppMsg.class;
		case GROUP_FEED:
			return GroupFeed.class;
		case FEED_TO_TALK:
			return FeedTalk.class;
		default:
			return null;
		}
	}
}
