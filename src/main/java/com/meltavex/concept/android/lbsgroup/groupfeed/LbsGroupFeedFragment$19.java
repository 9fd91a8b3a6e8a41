/*
 * Click handler that switches the fragment to the GROUP_FEED tab through loadTabPage; the
 * activity, album and members handlers follow the same pattern.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

class LbsGroupFeedFragment$19 implements View.OnClickListener {

	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$19(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadTabPage(LbsGroupTab.GROUP_FEED);
	}

}
