/*
 * Applies a page of parsed group activities, posted through the application handler. The page is
 * appended to the fragment's activityItems while the facade is loading more; otherwise it replaces
 * them. The empty hint is shown or hidden from the merged list whatever tab is current. The list
 * reset, adapter and footer updates run only while the activity tab is current, so a reply that
 * arrives after a tab switch changes only the stored items and the hint.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

import java.util.List;

class GroupTabFacade_Activity$1 implements Runnable{
	private List data;
	private GroupTabFacade_Activity facade;
	GroupTabFacade_Activity$1(GroupTabFacade_Activity facade, List data){
		this.facade = facade;
		this.data = data;
	}

	@Override
	public void run() {
		// loadingMore is set by onHide for later pages and cleared by onShow, so a first page
		// replaces earlier items instead of piling onto them.
		if (facade.loadingMore) {
			facade.fragment.activityItems.addAll(data);
		} else {
			facade.fragment.activityItems.clear();
			facade.fragment.activityItems.addAll(data);
		}

		if (facade.fragment.activityItems.isEmpty()) {
			facade.fragment.emptyErrorView.showError(R.drawable.common_empty_icon, RenrenApplication.getApplication()
					.getString(R.string.lbs_group_tab_activity_empty_hint2));
		} else {
			facade.fragment.emptyErrorView.hide();
		}

		if (facade.fragment.currentTab == LbsGroupTab.GROUP_ACTIVITY) {
			facade.fragment.setLoadingState(false);
			facade.fragment.resetListState();
			facade.fragment.coverListView.resetRefreshDelayed();
			facade.fragment.coverListView.finishLoadMore();

			// Later pages reuse the adapter already on the list. A first page wraps
			// activitiesAdapter in a new SwingBottomInAnimationAdapter and sets that on the list
			// view before handing over the items.
			if (facade.loadingMore) {

				facade.fragment.activitiesAdapter.setItems(facade.fragment.activityItems);
				facade.fragment.activitiesAdapter.notifyDataSetChanged();

			} else {

				facade.fragment.swingAnimationAdapter = new SwingBottomInAnimationAdapter(facade.fragment.activitiesAdapter);

				facade.fragment.swingAnimationAdapter.setAbsListView(facade.fragment.coverListView);
				facade.fragment.coverListView.setAdapter(facade.fragment.swingAnimationAdapter);
				facade.fragment.activitiesAdapter.setItems(facade.fragment.activityItems);
				facade.fragment.activitiesAdapter.notifyDataSetChanged();
			}
			// hasMore was computed by the response handler from the server total.
			facade.fragment.setFooterVisible(facade.hasMore);
		}		
	}
}
