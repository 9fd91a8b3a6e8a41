/*
 * Click handler bound to one list row. It opens the name card for that row's friend, passing the
 * user id and the same getTitle2 text the adapter shows as the name.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

/**
 * Captures the friend at bind time, so a recycled row always opens the friend it currently shows.
 */
class SharedFriendsFragment$SharedFriendsAdapter$1 implements View.OnClickListener {
	SharedFriendsFragment$SharedFriendsAdapter$1(SharedFriendsFragment$SharedFriendsAdapter adapter, FriendItem friendItem) {
		this.adapter = adapter;
		this.friendItem = friendItem;
	}

	@Override
	public void onClick(View v) {
		adapter.showNameCard(friendItem.getUserId(), friendItem.getTitle2());
	}

	private SharedFriendsFragment$SharedFriendsAdapter adapter;
	private FriendItem friendItem;
}
