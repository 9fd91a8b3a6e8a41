/*
 * Runs on the UI thread after a load ends. It reloads the friend adapter, hides the loader only
 * while a search is active, and closes the pull-to-refresh header.
 */
package com.meltavex.concept.android.chat;

class PostRefreshTask implements Runnable {
	private ChatContactContentFragment fragment;

	PostRefreshTask(ChatContactContentFragment fragment2) {
		this.fragment = fragment2;
	}

	@Override
	public void run() {
		fragment.friendAdapter.reload();
		if (fragment.dataHolder.isSearching()) {
			fragment.hideFlipperView();
		}
		fragment.layoutHolder.friendListView.refreshComplete();
	}
}
