/*
 * Click handler that hands off to the fragment's shareToCurrentRoom; it keeps no state beyond the
 * fragment reference.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

class LbsGroupFeedFragment$12 implements View.OnClickListener {

	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$12(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.shareToCurrentRoom();
	}
}
