/*
 * Runnable posted when no network is available. On the UI thread, it hides the loading flipper if
 * it is showing.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

class LbsGroupEditNameFragment$2 implements Runnable {
	private LbsGroupEditNameFragment fragment;

	LbsGroupEditNameFragment$2(LbsGroupEditNameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isFlipperShowing()) {
			fragment.hideFlipperView();
		}
	}
}
