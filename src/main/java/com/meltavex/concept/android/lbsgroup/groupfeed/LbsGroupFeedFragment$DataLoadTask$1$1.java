/*
 * Runnable that $DataLoadTask$1 queues through the fragment's runWhenReady when the loaded room
 * has no userType.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

class LbsGroupFeedFragment$DataLoadTask$1$1 implements Runnable {
	private LbsGroupFeedFragment$DataLoadTask$1 parent;

	LbsGroupFeedFragment$DataLoadTask$1$1(LbsGroupFeedFragment$DataLoadTask$1
		request) {
	}

	@Override
	public void run() {
	}
}
