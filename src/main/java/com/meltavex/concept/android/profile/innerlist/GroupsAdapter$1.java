/*
 * Click listener for one group thumbnail. It opens that group's feed through the adapter's
 * activity, except that a group of type 3 opens only for the owner.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;

class GroupsAdapter$1 implements View.OnClickListener {
	private GroupsAdapter adapter;
	private ProfileGroups groups;
	@Override
	public void onClick(View v) {
		if(groups.groupType!=3 || adapter.isOwner){
			LbsGroupFeedFragment.openGroupFeed(adapter.activity, groups.groupId, null);
		}
	}

	GroupsAdapter$1(GroupsAdapter adapter, ProfileGroups user) {
		this.adapter = adapter;
		groups = user;
	}
}
