/*
 * Posted to the UI thread when the shared-friends reply succeeds but holds no friends. It shows
 * the fragment's error view with a refresh icon and the no-shared-friends message.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.R;

class SharedFriendsFragment$GetSharedFriendsINetResponse$1 implements Runnable {
	SharedFriendsFragment$GetSharedFriendsINetResponse$1(SharedFriendsFragment$GetSharedFriendsINetResponse response) {
		this.response = response;
	}

	@Override
	public void run() {
		// Reaches the fragment through the response object that created this runnable.
		response.fragment.emptyErrorView.showErrorRes(R.drawable.common_refresh, R.string.noshared_friends);
	}

	private SharedFriendsFragment$GetSharedFriendsINetResponse response;
}
