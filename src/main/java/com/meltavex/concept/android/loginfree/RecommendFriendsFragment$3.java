package com.meltavex.concept.android.loginfree;

/**
 * Posted by postLoadingState: shows or hides the list footer ("loading more"). The list may
 * already be released when the page is left for good, so a missing list is skipped.
 */
class RecommendFriendsFragment$3 implements Runnable {
	private final RecommendFriendsFragment fragment;
	private final boolean show;

	RecommendFriendsFragment$3(RecommendFriendsFragment fragment, boolean show) {
		this.fragment = fragment;
		this.show = show;
	}

	@Override
	public void run() {
		if (fragment.listView == null) {
			return;
		}
		if (show) {
			fragment.listView.setShowFooter();
		} else {
			fragment.listView.setHideFooter();
		}
	}
}
