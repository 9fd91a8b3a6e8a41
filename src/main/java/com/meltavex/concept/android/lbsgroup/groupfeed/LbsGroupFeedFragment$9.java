/*
 * Closes the hosting activity on click by calling its finishActivity with true.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

class LbsGroupFeedFragment$9 implements View.OnClickListener {
	private LbsGroupFeedFragment fragment;

	LbsGroupFeedFragment$9(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finishActivity(true);
	}
}
