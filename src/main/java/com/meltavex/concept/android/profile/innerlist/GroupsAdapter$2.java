/*
 * Click listener for the groups strip's more button. It opens the group list screen for the
 * adapter's ownerId and userName.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.ProfileGroupListFragment;

class GroupsAdapter$2 implements View.OnClickListener {
	private GroupsAdapter adapter;

	@Override
	public void onClick(View v) {
		ProfileGroupListFragment.open(adapter.activity, adapter.ownerId, adapter.userName);
	}

	GroupsAdapter$2(GroupsAdapter adapter) {
		this.adapter = adapter;
	}
}
