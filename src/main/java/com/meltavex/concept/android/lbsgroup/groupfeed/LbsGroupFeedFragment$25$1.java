/*
 * Calls onShow on the current tab's facade; the group info reply handler posts it to the UI thread
 * after a successful reload.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

class LbsGroupFeedFragment$25$1 implements Runnable {

	private LbsGroupFeedFragment$25 outer;

	LbsGroupFeedFragment$25$1(LbsGroupFeedFragment$25 response) {
		outer = response;
	}

	@Override
	public void run() {
		((GroupTabFacade) outer.fragment.tabFacades
				.get(outer.fragment.currentTab)).onShow();
	}

}
