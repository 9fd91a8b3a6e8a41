/*
 * Click handler that only sends message 9 to the fragment's uiHandler, the same message the cover
 * commit handler sends when reading the file fails.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

class LbsGroupFeedFragment$17 implements View.OnClickListener {

	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$17(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.uiHandler.sendEmptyMessage(9);
	}
}
