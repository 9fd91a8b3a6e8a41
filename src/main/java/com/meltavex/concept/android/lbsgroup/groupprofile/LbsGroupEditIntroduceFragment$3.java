/*
 * Runnable posted to the UI thread that hides the loading flipper view only if it is currently
 * showing.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

class LbsGroupEditIntroduceFragment$3 implements Runnable {
	private LbsGroupEditIntroduceFragment fragment;

	LbsGroupEditIntroduceFragment$3(LbsGroupEditIntroduceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isFlipperShowing()) {
			fragment.hideFlipperView();
		}
	}
}
