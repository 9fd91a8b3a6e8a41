/*
 * Drives the feed tab of LbsGroupFeedFragment. refresh switches to the tab and rebinds
 * newsfeedAdapter; onShow requests page 1 and onHide the next page. Responses go to
 * GroupTabFacade_Feed$2, which builds the events and sets hasMore and firstLoad. It then posts
 * GroupTabFacade_Feed$1 to merge them into itemList. Paging here is one-based, unlike the
 * zero-based activity tab.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetResponse;

import java.util.List;

public class GroupTabFacade_Feed implements GroupTabFacade {

	LbsGroupFeedFragment fragment;

	/**
	 * One-based page number: onShow resets it to 1 and loadPage increments it after use, so the
	 * calls send 1, 2, 3.
	 */
	private int pageIndex = 1;

	private int unusedCount;

	boolean loadingMore = false;

	boolean hasMore = false;
	boolean firstLoad = true;

	public GroupTabFacade_Feed(LbsGroupFeedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	private void postFeed(List data) {
		RenrenApplication.getHandler()
				.post(new GroupTabFacade_Feed$1(this, data));
	}

	private void loadPage() {

		INetResponse feedListResponse = new GroupTabFacade_Feed$2(this);
	// Sent unchanged as a fixed comma-separated value with every feed request.
	String enabledEvents = "1620,1621,1622";
		ServiceProvider.getGroupFeed(feedListResponse, enabledEvents,
				fragment.groupInfo.groupId, pageIndex++, 20,
				false);

	}

	@Override
	public void onShow() {

		pageIndex = 1;
		loadingMore = false;

		// When viewMode is 4, no request is made; the hint is shown and load-more is finished.
		if (fragment.viewMode == 4) {
			fragment.emptyErrorView
					.showError(R.drawable.common_empty_icon,
							RenrenApplication
									.getApplication()
									.getString(
											R.string.lbs_group_tab_activity_emtpy_hint));
			fragment.coverListView.finishLoadMore();
		} else {
			loadPage();
		}
	}

	@Override
	public void onHide() {
		// Marks the next result as an append before requesting the following page.
		loadingMore = true;
		loadPage();
	}

	@Override
	public void refresh() {
		fragment.setFooterVisible(hasMore);
		{
			// Returning early keeps the feed that is showing when this tab is already current and
			// filled.
			if (fragment.currentTab == LbsGroupTab.GROUP_FEED&& !fragment.itemList.isEmpty()) {
				return;
			}
			fragment.currentTab = LbsGroupTab.GROUP_FEED;

			fragment.resetListState();
			fragment.coverListView.resetRefreshDelayed();
			fragment.coverListView.finishLoadMore();
			fragment.swingAnimationAdapter = new SwingBottomInAnimationAdapter(
					fragment.newsfeedAdapter);

			fragment.swingAnimationAdapter.setAbsListView(fragment.coverListView);
			fragment.coverListView.setAdapter(fragment.swingAnimationAdapter);

			// The stored events are handed over before the checks below, so switching back shows
			// what was already loaded.
			fragment.newsfeedAdapter.setEventsAndNotify(fragment.itemList);
			if (fragment.viewMode == 4) {
				fragment.emptyErrorView
						.showError(R.drawable.common_empty_icon,
								RenrenApplication
										.getApplication()
										.getString(
												R.string.lbs_group_tab_activity_emtpy_hint));

			} else if (fragment.itemList.isEmpty()) {
				// Before any reply this starts onShow with a loading indicator; after an empty
				// reply it shows the feed empty hint.
				if (firstLoad) {
					fragment.setLoadingState(true);
					onShow();
				}else{
					fragment.emptyErrorView
					.showError(R.drawable.common_empty_icon,
							RenrenApplication
									.getApplication()
									.getString(
											R.string.lbs_group_tab_feed_empty_hint2));
				}
			}
		}
	}
}
