/*
 * Runnable posted through runOnUiThread2 that hides the fragment's loading flipper only while it
 * is showing, so a second call does nothing.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

class LbsGroupManageBarcodeFragment$3 implements Runnable {
	private LbsGroupManageBarcodeFragment fragment;

	LbsGroupManageBarcodeFragment$3(LbsGroupManageBarcodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isFlipperShowing()) {
			fragment.hideFlipperView();
		}
	}
}
