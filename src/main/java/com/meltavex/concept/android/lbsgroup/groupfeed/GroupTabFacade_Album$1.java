/*
 * Merges a page of album entries into the fragment's memberItems, posted through the application
 * handler. The page is appended while loading more and replaces the items otherwise. Unlike the
 * activity runnable, the empty hint and every list update happen only while the album tab is
 * current; otherwise only the stored items change.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

import java.util.List;

class GroupTabFacade_Album$1 implements Runnable{
	private List data;
	private GroupTabFacade_Album facade;
	GroupTabFacade_Album$1(GroupTabFacade_Album facade, List data){
		this.facade = facade;
		this.data = data;
	}

	@Override
	public void run() {
		if (facade.loadingMore) {
			facade.fragment.memberItems.addAll(data);
		} else {
			facade.fragment.memberItems.clear();
			facade.fragment.memberItems.addAll(data);
		}

		if (facade.fragment.currentTab == LbsGroupTab.GROUP_ALBUM) {
			facade.fragment.setLoadingState(false);
			// The check uses the merged list, so an empty appended page keeps earlier albums shown
			// and the hint hidden.
			if (facade.fragment.memberItems.isEmpty()) {
				facade.fragment.emptyErrorView.showError(R.drawable.common_empty_icon, RenrenApplication.getApplication()
						.getString(R.string.lbs_group_tab_album_empty_hint2));
			} else {
				facade.fragment.emptyErrorView.hide();
			}
			facade.fragment.resetListState();
			facade.fragment.coverListView.resetRefreshDelayed();
			facade.fragment.coverListView.finishLoadMore();					

			// An appended page just gives the merged list to the attached albumAdapter. A first
			// page wraps albumAdapter in a new SwingBottomInAnimationAdapter and attaches it
			// before setting and notifying.
			if (facade.loadingMore) {
				facade.fragment.albumAdapter.setAlbums(facade.fragment.memberItems);
			} else {
				facade.fragment.swingAnimationAdapter = new SwingBottomInAnimationAdapter(
						facade.fragment.albumAdapter);
				facade.fragment.swingAnimationAdapter.setAbsListView(facade.fragment.coverListView);
				facade.fragment.coverListView.setAdapter(facade.fragment.swingAnimationAdapter);
				facade.fragment.albumAdapter.setAlbums(facade.fragment.memberItems);
				facade.fragment.albumAdapter.notifyDataSetChanged();
			}

			// hasMore was set by parseAlbums from the response count.
			facade.fragment.setFooterVisible(facade.hasMore);
		}
	}
}
