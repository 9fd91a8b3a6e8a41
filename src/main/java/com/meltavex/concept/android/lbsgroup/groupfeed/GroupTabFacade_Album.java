/*
 * Drives the album tab of LbsGroupFeedFragment. refresh switches to the tab and rebinds
 * albumAdapter; onShow requests the first page and onHide the next. Responses go to
 * GroupTabFacade_Album$2, which calls parseAlbums to build TimeAlbumInfo objects and set hasMore.
 * It then posts GroupTabFacade_Album$1 to merge them into the fragment's memberItems. When the
 * fragment's dataLoaded flag is set, refresh discards the stored albums once and resets firstLoad,
 * so a new first load starts unless viewMode is 4.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.lbsgroup.album.parser.TimeAlbumInfo;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GroupTabFacade_Album implements GroupTabFacade {

	public LbsGroupFeedFragment getFragment() {
		return fragment;
	}

	public GroupTabFacade_Album(LbsGroupFeedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	LbsGroupFeedFragment fragment;

	/**
	 * Page counter; loadPage multiplies it by 20 to form the offset.
	 */
	private int pageIndex = 0;

	private int unusedCount;

	boolean loadingMore = false;

	boolean hasMore = false;
	boolean firstLoad = true;

	/**
	 * A missing or empty array returns an empty list and clears hasMore. The footer is
	 * hidden only while the album tab is current.
	 */
	List parseAlbums(JsonObject object) {
		// count comes from the response and decides hasMore below, separately from the number of
		// entries in the array.
		int count = (int) object.getLong("count");
		List list = new ArrayList();
		JsonArray albumsArray = object.getJsonArray("group_events_list");
		if (albumsArray == null || (albumsArray != null && albumsArray.size() == 0)) {
			hasMore = false;
			if(fragment.currentTab == LbsGroupTab.GROUP_ALBUM){
				fragment.setFooterVisible(false);
			}
			return list;
		}
		// The array is copied out so each element can be read as a JsonObject.
		JsonObject[] albums = new JsonObject[albumsArray.size()];
		albumsArray.copyInto(albums);
		for (int i = 0; i < albumsArray.size(); ++i) {

			TimeAlbumInfo info = new TimeAlbumInfo();
			// Each album is tagged with currentRoom.groupId through Long.parseLong, which throws
			// NumberFormatException for a non-numeric value.
			info.parseWithGroupId(albums[i], Long.parseLong(fragment.currentRoom.groupId));

			list.add(info);
		}

		// A count below the page size of 20 ends paging: a count of 20 keeps hasMore true, and 19
		// sets it false.
		if (count < 20) {
			hasMore = false;
		} else {
			hasMore = true;
		}
		return list;
	}

	private void postAlbums(List data) {
		RenrenApplication.getHandler()
				.post(new GroupTabFacade_Album$1(this, data));
	}

	private void loadPage() {
		INetResponse albumsResponse = new GroupTabFacade_Album$2(this);

		// The offset is pageIndex times 20, taken before the increment, so successive calls ask
		// for 0, 20, 40 and so on. The page size is 20, and the fragment's pageSize is passed
		// doubled.
		ServiceProvider.getRecentUpdateEvents(albumsResponse, false, pageIndex++ * 20,
				fragment.groupInfo.groupId, 20, fragment.pageSize * 2, -1, null);
	}

	@Override
	public void onShow() {

		// Resets to offset 0 and replace mode. No running total is kept here because hasMore comes
		// from the response count.
		pageIndex = 0;
		loadingMore = false;

		if (fragment.viewMode == 4) {
			fragment.emptyErrorView.showError(R.drawable.common_empty_icon, RenrenApplication.getApplication().getString(R.string.lbs_group_tab_activity_emtpy_hint));
			fragment.coverListView.finishLoadMore();
		} else {
			loadPage();
		}
	}

	@Override
	public void onHide() {
		// Marks the next result as an append before requesting the following offset.
		loadingMore = true;
		loadPage();
	}

	@Override
	public void refresh() {
		fragment.setFooterVisible(hasMore);
		{
			// Returning early keeps the albums that are showing when this tab is already current
			// and filled.
			if (fragment.currentTab == LbsGroupTab.GROUP_ALBUM
					&& !fragment.memberItems.isEmpty()) {
				return;
			}
			fragment.currentTab = LbsGroupTab.GROUP_ALBUM;

			fragment.resetListState();
			fragment.coverListView.resetRefreshDelayed();
			fragment.coverListView.finishLoadMore();
			fragment.swingAnimationAdapter = new SwingBottomInAnimationAdapter(
					fragment.albumAdapter);
			fragment.swingAnimationAdapter.setAbsListView(fragment.coverListView);
			fragment.coverListView.setAdapter(fragment.swingAnimationAdapter);

			// dataLoaded is consumed here. Clearing memberItems and setting firstLoad makes the
			// empty-list branch below reload from the start.
			if (fragment.dataLoaded) {
				fragment.dataLoaded = false;
				firstLoad = true;
				fragment.memberItems.clear();
			}
			fragment.albumAdapter.setAlbums(fragment.memberItems);

			// This shows the same hint string as the activity tab for viewMode 4, and finishes
			// load-more.
			if (fragment.viewMode == 4) {
				fragment.emptyErrorView.showError(R.drawable.common_empty_icon,
						RenrenApplication.getApplication().getString(
								R.string.lbs_group_tab_activity_emtpy_hint));
				fragment.coverListView.finishLoadMore();
			} else if (fragment.memberItems.isEmpty()) {
				// Before any reply this starts onShow with a loading indicator; after an empty
				// reply it shows the album empty hint.
				if (firstLoad) {
					fragment.setLoadingState(true);
					onShow();
				} else {
					fragment.emptyErrorView
							.showError(R.drawable.common_empty_icon,
									RenrenApplication
											.getApplication()
											.getString(
													R.string.lbs_group_tab_album_empty_hint2));
				}
			}
		}
	}

}
