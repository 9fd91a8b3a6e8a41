/*
 * Drives the group activity tab of LbsGroupFeedFragment through the GroupTabFacade calls. refresh
 * switches the fragment to this tab and reattaches its adapter; onShow starts again from the first
 * page and onHide fetches the next one. Each request is answered by GroupTabFacade_Activity$2,
 * which posts GroupTabFacade_Activity$1 to merge the items. The package-visible fields are read
 * and written by those two classes, so loadingMore, loadedCount, hasMore and firstLoad are state
 * shared across the whole request cycle.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetResponse;

import java.util.List;

public class GroupTabFacade_Activity implements GroupTabFacade {
	LbsGroupFeedFragment fragment;

	/**
	 * Zero-based page number; loadPage sends it and then increments it.
	 */
	private int pageIndex = 0;

	private int unusedCount;

	/**
	 * Running total of entries received, compared with the server total to decide hasMore.
	 */
	int loadedCount = 0;
	boolean loadingMore = false;

	boolean hasMore = false;
	/**
	 * Stays true until a JsonObject reply arrives; refresh uses it to choose between loading and
	 * showing the empty hint.
	 */
	boolean firstLoad = true;

	public GroupTabFacade_Activity(LbsGroupFeedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Posts data to be merged exactly as the response handler does.
	 */
	private void postActivities(List data) {
		RenrenApplication.getHandler().post(new GroupTabFacade_Activity$1(this, data));
	}

	private void loadPage() {
		INetResponse actListResponse = new GroupTabFacade_Activity$2(this); 
		// Requests pages of 20. The post-increment means the third call after onShow sends page 2.
		ServiceProvider.getGroupActivityList(fragment.groupInfo.groupId, pageIndex++, 20, actListResponse, false);
	}

	@Override
	public void onShow() {

		pageIndex = 0;
		loadedCount = 0;
		loadingMore = false;

		// When viewMode is 4, no request is made; the empty hint is shown and load-more is
		// finished instead.
		if (fragment.viewMode == 4) {
			fragment.emptyErrorView.showError(R.drawable.common_empty_icon, RenrenApplication.getApplication().getString(R.string.lbs_group_tab_activity_emtpy_hint));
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
			// Returning early keeps the list that is showing when this tab is already current and
			// has items.
			if(fragment.currentTab == LbsGroupTab.GROUP_ACTIVITY && !fragment.activityItems.isEmpty()){
				return;
			}
			fragment.currentTab = LbsGroupTab.GROUP_ACTIVITY;
			fragment.resetListState();
			fragment.coverListView.resetRefreshDelayed();
			fragment.coverListView.finishLoadMore();
			fragment.swingAnimationAdapter = new SwingBottomInAnimationAdapter(fragment.activitiesAdapter);
			fragment.swingAnimationAdapter.setAbsListView(fragment.coverListView);
			fragment.coverListView.setAdapter(fragment.swingAnimationAdapter);

			fragment.activitiesAdapter.setItems(fragment.activityItems);
			fragment.activitiesAdapter.notifyDataSetChanged();

			if (fragment.viewMode == 4) {
				fragment.emptyErrorView.showError(R.drawable.common_empty_icon, RenrenApplication.getApplication().getString(R.string.lbs_group_tab_activity_emtpy_hint));

			} else if (fragment.activityItems.isEmpty()) {
				// firstLoad separates two cases. If no reply has arrived yet, onShow runs behind a
				// loading indicator. If a reply came back empty, the hint is shown.
				if (firstLoad) {
					fragment.setLoadingState(true);
					onShow();
				}else{
					fragment.emptyErrorView.showError(R.drawable.common_empty_icon, RenrenApplication.getApplication().getString(R.string.lbs_group_tab_activity_empty_hint2));
				}
			}
		}
	}

}
