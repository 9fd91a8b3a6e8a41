/*
 * Last UI step of the group info reply, posted on every reply: calls resetRefreshDelayed on the
 * cover list and clears the loading state.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

class LbsGroupFeedFragment$25$3 implements Runnable {

	private LbsGroupFeedFragment$25 outer;

	LbsGroupFeedFragment$25$3(LbsGroupFeedFragment$25 response) {
		outer = response;
	}

	@Override
	public void run() {
		outer.fragment.coverListView.resetRefreshDelayed();
		outer.fragment.setLoadingState(false);
	}

}
