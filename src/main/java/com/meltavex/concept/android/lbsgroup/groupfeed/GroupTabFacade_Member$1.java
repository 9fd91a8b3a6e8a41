/*
 * Replaces the fragment's pendingItems with the posted member list. Only while the members tab is
 * current, it clears the loading state and binds membersAdapter with the list, the member counts,
 * the room's group id and the view mode. Members are never appended, because this tab keeps no
 * paging state.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import java.util.List;

class GroupTabFacade_Member$1 implements Runnable {
	private List data;
	private GroupTabFacade_Member facade;

	GroupTabFacade_Member$1(GroupTabFacade_Member facade, List data) {
		this.facade = facade;
		this.data = data;
	}

	@Override
	public void run() {
		facade.fragment.pendingItems.clear();
		facade.fragment.pendingItems.addAll(data);
		if (facade.fragment.currentTab == LbsGroupTab.GROUP_MEMBERS) {
			facade.fragment.setLoadingState(false);
			facade.fragment.resetListState();
			facade.fragment.coverListView.resetRefreshDelayed();
			facade.fragment.coverListView.finishLoadMore();
			// Long.parseLong throws NumberFormatException if currentRoom.groupId is not numeric.
			facade.fragment.membersAdapter.setData(facade.fragment.pendingItems,
					facade.fragment.groupInfo.memberCount, facade.fragment.groupInfo.maxMemberCount,
					Long.parseLong(facade.fragment.currentRoom.groupId),
					facade.fragment.viewMode);
			// The adapter is set directly, without the swing animation wrapper used by the other
			// tabs.
			facade.fragment.coverListView.setAdapter(facade.fragment.membersAdapter);
			facade.fragment.membersAdapter.notifyDataSetChanged();

		}
	}
}
