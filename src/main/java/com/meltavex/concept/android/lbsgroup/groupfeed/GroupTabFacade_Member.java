/*
 * Drives the members tab of LbsGroupFeedFragment. refresh switches to the tab and binds
 * membersAdapter; onShow sends one member request with the fixed arguments 0 and 12; onHide does
 * nothing. GroupTabFacade_Member$2 parses the reply, clears firstLoad and posts
 * GroupTabFacade_Member$1, which stores the list in pendingItems.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetResponse;

import java.util.List;

public class GroupTabFacade_Member implements GroupTabFacade {

	LbsGroupFeedFragment fragment;

	private int unusedCount;

	boolean firstLoad = true;

	public GroupTabFacade_Member(LbsGroupFeedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	private void postMembers(List data) {
		RenrenApplication.getHandler()
				.post(new GroupTabFacade_Member$1(this, data));
	}

	private void loadPage() {
		INetResponse memberListResponse = new GroupTabFacade_Member$2(this);

		ServiceProvider.loadGroupMembers(memberListResponse,
				fragment.groupInfo.groupId, 0, 12, false);
	}

	@Override
	public void onShow() {
		ServiceProvider.loadGroupMembers(new GroupTabFacade_Member$2(this),
				fragment.groupInfo.groupId, 0, 12, false);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void refresh() {
		// The footer is always hidden and the hint cleared, since this tab has no paging.
		fragment.setFooterVisible(false);
		fragment.emptyErrorView.hide();
		{
			if (fragment.currentTab == LbsGroupTab.GROUP_MEMBERS
					&& !fragment.pendingItems.isEmpty()) {
				return;
			}

			fragment.currentTab = LbsGroupTab.GROUP_MEMBERS;
			fragment.coverListView.setAdapter(fragment.membersAdapter);
			fragment.membersAdapter.notifyDataSetChanged();
		}
		// Unlike the other tabs, an empty list after the first reply shows no hint, and the list
		// stays empty.
		if (fragment.pendingItems.isEmpty()) {
			if (firstLoad) {
				fragment.setLoadingState(true);
				onShow();
			}
		}
	}

}
