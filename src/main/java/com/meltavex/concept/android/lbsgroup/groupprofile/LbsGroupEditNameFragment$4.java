/*
 * Runnable posted after every reply to the name update. It hides the loading flipper if it is
 * showing.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

class LbsGroupEditNameFragment$4 implements Runnable {
	private LbsGroupEditNameFragment fragment;

	LbsGroupEditNameFragment$4(LbsGroupEditNameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isFlipperShowing()) {
			fragment.hideFlipperView();
		}
	}
}
