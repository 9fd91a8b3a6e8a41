/*
 * Click handler for the action button of a pending level-581 request: it records two statistics
 * events, then sends a friend request for the item's owner through the adapter.
 */
package com.meltavex.concept.android.news;

import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class FriendsRequestAdapter$4 implements View.OnClickListener {
	private FriendsRequestAdapter adapter;
	private NewsFriendItem item;
	private FriendsRequestAdapter$ViewHolder holder;

	FriendsRequestAdapter$4(FriendsRequestAdapter adapter, NewsFriendItem item, FriendsRequestAdapter$ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		StatisticsManager.logAddFriend(1, "4", String.valueOf(item.getOwnerId()));
		StatisticsManager.logNotifyWithText(1, "1");
		// No done button is passed, so for this level the result appears on the add button
		// instead.
		adapter.acceptRequestWithMessage(item.getOwnerId(), holder.ignoreButton, holder.addButton, item, null);
	}
}
