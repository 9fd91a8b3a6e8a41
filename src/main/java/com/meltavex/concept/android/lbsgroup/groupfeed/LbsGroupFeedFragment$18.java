/*
 * Click handler that opens the status publisher for this group, reading groupInfo.groupId at click
 * time, so groupInfo must be set before the view is clicked.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.publisher.InputPublisherActivity;

class LbsGroupFeedFragment$18 implements View.OnClickListener {
	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$18(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		InputPublisherActivity.startGroupStatusPublisher(fragment.activity,
				fragment.groupInfo.groupId);
	}
}
