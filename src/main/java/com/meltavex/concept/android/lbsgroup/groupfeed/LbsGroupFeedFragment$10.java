/*
 * Opens the group profile settings screen when clicked. It copies the fragment's group info, view
 * mode, notification and visibility types, join status, user id and chat-origin flag into a fresh
 * Bundle.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupProfileSettingFragment;

class LbsGroupFeedFragment$10 implements View.OnClickListener {
	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$10(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", fragment.groupInfo);
		// The keys do not follow the field names: viewMode goes out as "current_user_type" and
		// joinStatus as "current_group_type", so the receiving screen must read those keys.
		bundle.putInt("current_user_type", fragment.viewMode);
		bundle.putInt("current_notify_type", fragment.notifyType);
		bundle.putInt("current_visible_type", fragment.visibleType);
		bundle.putInt("current_group_type", fragment.joinStatus);
		bundle.putLong("mUserId", fragment.currentUserId);
		bundle.putBoolean("fromChat", fragment.fromChat);
		LbsGroupProfileSettingFragment.launch(fragment.getActivity(), bundle);
	}
}
