/*
 * Hides the progress flipper when it is showing. hideFlipperOnUiThread queues it through
 * runOnUiThread2, and the check makes it do nothing if the flipper is already hidden.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

class LbsGroupJoinReasonFragment$4 implements Runnable {
	private LbsGroupJoinReasonFragment fragment;
	
	LbsGroupJoinReasonFragment$4(LbsGroupJoinReasonFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void run() {
		 if (fragment.isFlipperShowing()) {
         	fragment.hideFlipperView();
         }
	}

}
