/*
 * Shows the no-friend error icon and text on the UI thread; showEmptyError queues it after
 * clearing the adapter's items.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;

class ShowEmptyErrorTask implements Runnable {
	private ChatContactContentFragment fragment;

	ShowEmptyErrorTask(ChatContactContentFragment fragment2) {
		this.fragment = fragment2;
	}

	@Override
	public void run() {
		fragment.emptyErrorView.showErrorRes(
				R.drawable.error_icon_no_friend, R.string.errorview_no_friend_desc);
	}
}
