/*
 * Runnable that shows or hides the footer of the fragment's listView, according to the flag fixed
 * when it is built.
 */
package com.meltavex.concept.android.loginfree;

class RecommendFriendsFragment$9 implements Runnable {
	private RecommendFriendsFragment fragment;
	private boolean showFooter;
	RecommendFriendsFragment$9(RecommendFriendsFragment fragment, boolean showFooter) {
		this.fragment = fragment;
		this.showFooter = showFooter;
	}

	@Override
	public void run() {
		if(showFooter) {
			fragment.listView.setShowFooter();
		} else {
			fragment.listView.setHideFooter();
		}
	}
}
