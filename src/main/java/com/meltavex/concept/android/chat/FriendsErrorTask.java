/*
 * Shows a friend-list load error on the UI thread. An expired session puts a re-login message in
 * the list's refresh header; any other error is toasted and the refresh is closed. An empty
 * adapter also gets the default error view.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

class FriendsErrorTask implements Runnable {
	private ChatContactContentFragment fragment;
	private JsonObject object;
	private String message;

	FriendsErrorTask(ChatContactContentFragment fragment2, JsonObject result,
			String errorMsg) {
		this.fragment = fragment2;
		this.object = result;
		this.message = errorMsg;
	}

	@Override
	public void run() {
		if (Methods.isSessionExpired(this.object)) {
			fragment.layoutHolder.friendListView.refreshError(fragment
					.getResources2().getString(
							R.string.common_sessionerror_relogin));
		} else {
			Methods.showToast(message, false);
			fragment.layoutHolder.friendListView.refreshComplete();
		}
		if (!fragment.isRefreshing) {
			Methods.isSessionExpired(this.object);
		}
		// Checked last, so a list still showing earlier results keeps them instead of showing the
		// error view.
		if (this.fragment.friendAdapter.getCount() == 0) {
			fragment.emptyErrorView
					.showDefaultError();
		}
	}
}
