/*
 * Runs on the UI thread after the fan check: a successed flag of 1 shows the followed layout, and
 * any other value shows the not-followed one.
 */
package com.meltavex.concept.android.chat;

class PublicAccountFocusFragment$5$1$1 implements Runnable {
	private PublicAccountFocusFragment$5$1 outer;
	private long successFlag;

	PublicAccountFocusFragment$5$1$1(PublicAccountFocusFragment$5$1 outer, long content) {
		this.outer = outer;
		this.successFlag = content;
	}

	@Override
	public void run() {
		PublicAccountFocusFragment.showFollowViews(outer.outer.fragment, this.successFlag == 1);
	}
}
