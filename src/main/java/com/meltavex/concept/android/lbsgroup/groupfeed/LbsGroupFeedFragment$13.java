/*
 * Click handler that opens the invite-friends screen for this group, passing the global
 * Variables.userId and the fragment's groupInfo, and then logs a page statistic.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupprofile.LbsInviteFrientsFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Variables;

class LbsGroupFeedFragment$13 implements View.OnClickListener {

	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$13(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putLong("userId", Variables.userId);
		bundle.putSerializable("group_info", fragment.groupInfo);
		LbsInviteFrientsFragment.start(fragment.activity, bundle);
		// The statistic is logged after the screen start call returns, with the fixed page code
		// "4".
		StatisticsManager.logGPage("4");
	}

}
