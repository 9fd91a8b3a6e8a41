/*
 * Redraws the fixed header copy after the scroll listener has just hidden it, queued through
 * runOnUiThread2.
 */
package com.meltavex.concept.android.chat;

class RecentSessionContentFragment$3$2 implements Runnable {
	private RecentSessionContentFragment$3 scrollOwner;

	RecentSessionContentFragment$3$2(RecentSessionContentFragment$3 scrollListener) {
		super();
		scrollOwner = scrollListener;
	}

	@Override
	public void run() {
		scrollOwner.outerFragment.shadowView.invalidate();
	}
}
