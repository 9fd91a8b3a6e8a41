package com.meltavex.concept.android.lbsgroup.model;

/**
 * Intent-extra keys of the group-card broadcast sent from the group page to the open chat.
 */
public final class GroupInfoTag {
	public static final String CARD_TYPE = "card_type";
	public static final String ROOM_EXTRA = "room";
	public static final String HISTORY_EXTRA = "message";

	private GroupInfoTag() {
	}
}
