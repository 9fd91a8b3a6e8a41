/*
 * Click handler that starts the group activity creation screen for the fragment's host activity,
 * passing the fragment's currentRoom as it stands at click time.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.activities.LbsGroupCreateActivityFragment;

class LbsGroupFeedFragment$11 implements View.OnClickListener {
	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$11(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LbsGroupCreateActivityFragment.start(fragment.getActivity(),
				fragment.currentRoom);
	}
}
