/*
 * Merges a page of feed events into the fragment's itemList, posted through the application
 * handler. The page is appended while loading more and replaces the list otherwise. The loading
 * state, empty hint, list reset, adapter and footer update run only while the feed tab is current.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

import java.util.List;

class GroupTabFacade_Feed$1 implements Runnable{
	private List data;
	private GroupTabFacade_Feed facade;
	GroupTabFacade_Feed$1(GroupTabFacade_Feed facade, List data){
		this.facade = facade;
		this.data = data;
	}

	@Override
	public void run() {
		if (facade.loadingMore) {
			facade.fragment.itemList.addAll(data);
		} else {
			facade.fragment.itemList.clear();
			facade.fragment.itemList.addAll(data);
		}

		if (facade.fragment.currentTab == LbsGroupTab.GROUP_FEED) {
			facade.fragment.setLoadingState(false);
			// The check uses the merged list, so an empty appended page leaves earlier events
			// visible and the hint hidden.
			if (facade.fragment.itemList.isEmpty()) {
				facade.fragment.emptyErrorView
						.showError(R.drawable.common_empty_icon,
								RenrenApplication
										.getApplication()
										.getString(
												R.string.lbs_group_tab_feed_empty_hint2));
			} else {
				facade.fragment.emptyErrorView.hide();
			}

			facade.fragment.resetListState();
			facade.fragment.coverListView.resetRefreshDelayed();
			facade.fragment.coverListView.finishLoadMore();

			// An appended page goes straight to the attached newsfeedAdapter. A first page wraps
			// newsfeedAdapter in a new SwingBottomInAnimationAdapter and sets it on the list view
			// before passing the events.
			if (facade.loadingMore) {
				facade.fragment.newsfeedAdapter.setEventsAndNotify(facade.fragment.itemList);
			} else {
				facade.fragment.swingAnimationAdapter = new SwingBottomInAnimationAdapter(
						facade.fragment.newsfeedAdapter);
				facade.fragment.swingAnimationAdapter.setAbsListView(facade.fragment.coverListView);
				facade.fragment.coverListView.setAdapter(facade.fragment.swingAnimationAdapter);
				facade.fragment.newsfeedAdapter.setEventsAndNotify(facade.fragment.itemList);

			}
			// hasMore was set by the response handler from the page size.
			facade.fragment.setFooterVisible(facade.hasMore);
		}
	}

}
