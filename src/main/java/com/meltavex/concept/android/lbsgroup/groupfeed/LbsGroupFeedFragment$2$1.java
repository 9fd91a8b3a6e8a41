/*
 * Calls onShow on the tab facade for the fragment's currentTab, read when the task runs;
 * tabFacades must hold an entry for that tab.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

class LbsGroupFeedFragment$2$1 implements Runnable {

	private LbsGroupFeedFragment$2 receiver = null;

	LbsGroupFeedFragment$2$1(LbsGroupFeedFragment$2 receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		((GroupTabFacade) receiver.fragment.tabFacades
				.get(receiver.fragment.currentTab)).onShow();
	}

}
