/*
 * Holds the four child views of one session row, found once when getView inflates the row and
 * reused through the row's tag whenever the list recycles it.
 */
package com.meltavex.concept.android.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RecentSessionContentFragment$RecentSessionAdapter$ViewHolder {
	ImageView avatarView;
	LinearLayout contentLayout;
	TextView nameText;
	GroupChatPortraitView portraitView;
	private RecentSessionContentFragment$RecentSessionAdapter adapter;

	private RecentSessionContentFragment$RecentSessionAdapter$ViewHolder(
			RecentSessionContentFragment$RecentSessionAdapter adapter) {
	}

	RecentSessionContentFragment$RecentSessionAdapter$ViewHolder(
			RecentSessionContentFragment$RecentSessionAdapter adapter, byte marker) {
		this(adapter);
	}
}
