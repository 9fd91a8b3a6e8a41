package com.meltavex.concept.android.network.talk.db;

/**
 * A discussion group created in chat, or an LBS ("fresh man") group.
 */
public enum RoomType {
	DISCUESSION_GROUP, FRESH_MAN_GROUP
}
