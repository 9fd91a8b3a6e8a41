/*
 * Click listener for the whole group header. It opens the group feed for the stored group id and
 * tags the source as ClickTypeToGroupProfile.tab. It is set whatever the join state is.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeToGroupProfile;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;

class UserFragment$29$1$3   implements View.OnClickListener {
	private UserFragment$29$1 parent;

    UserFragment$29$1$3(UserFragment$29$1 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		LbsGroupFeedFragment.openGroupFeed(parent.outer.fragment.activity,
                parent.groupId,
                StatisticsEnum.ClickTypeToGroupProfile.tab);					
	}
}
