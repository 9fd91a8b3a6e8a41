package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

/**
 * Click handler that lets the fragment look up its footer views.
 */
class LbsGroupFeedFragment$14 implements View.OnClickListener {

	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$14(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openRecentSessionScreen();
	}

}
