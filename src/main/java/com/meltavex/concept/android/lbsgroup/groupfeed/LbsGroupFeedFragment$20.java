/*
 * Click handler that switches the fragment to the GROUP_ACTIVITY tab through loadTabPage, keeping
 * only the fragment reference.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

class LbsGroupFeedFragment$20 implements View.OnClickListener {

	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$20(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadTabPage(LbsGroupTab.GROUP_ACTIVITY);
	}
}
