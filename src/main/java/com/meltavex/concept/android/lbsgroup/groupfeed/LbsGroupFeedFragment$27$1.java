/*
 * Click listener set on the tab container for the GROUP_FEED tab; it opens the status publisher
 * for the group, reading groupId from the fragment at click time.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.publisher.InputPublisherActivity;

class LbsGroupFeedFragment$27$1 implements View.OnClickListener {
	private LbsGroupFeedFragment$27 outer;

	LbsGroupFeedFragment$27$1(LbsGroupFeedFragment$27 task) {
		outer = task;
	}

	@Override
	public void onClick(View v) {
		InputPublisherActivity.startGroupStatusPublisher(
				outer.fragment.activity, outer.fragment.groupInfo.groupId);
	}
}
