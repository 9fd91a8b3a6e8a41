/*
 * Handles the group feed response. When Methods.checkResponse accepts it, hasMore is set and
 * feed_list is parsed by LbsGroupFeedUtils.parseFeeds. Each NewsfeedItem is adjusted and wrapped
 * into an event for the fragment, and the events are then posted to GroupTabFacade_Feed$1.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.newsfeed.NewsfeedEventWrapper;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

class GroupTabFacade_Feed$2 implements INetResponse{
	private GroupTabFacade_Feed facade;
	GroupTabFacade_Feed$2(GroupTabFacade_Feed facade){
		super();
		this.facade = facade;
	}

	@Override
	public void onResponse(INetRequest request, JsonValue response) {
		final JsonObject object = (JsonObject) response;

		String logMessage = "Feed data " + object.toString();

		final List data = new ArrayList();
		// Cleared before the check, so even a rejected reply makes refresh show the hint rather
		// than reload.
		facade.firstLoad = false;
		if (Methods.checkResponse(request, object)) {
			JsonArray array = object.getJsonArray("feed_list");
			// has_more decides only when feed_list is missing. A present array overrides it: 20 or
			// more entries set hasMore to true and fewer set it to false, so 12 entries end paging
			// even when has_more is 1.
			facade.hasMore = object.getLong("has_more") == 1;
			// a full page means more pages may follow
			if (array != null) {
				if (array.size() < 20) {
					facade.hasMore = false;
				} else {
					facade.hasMore = true;
				}
			}

			List list = LbsGroupFeedUtils.parseFeeds(array);
			if (list != null && list.size() > 0) {
				for (NewsfeedItem item : (List<NewsfeedItem>)list) {
					// Each item gets the room's roomId as its group id and the adminUserId
					// recorded by the member response. With viewMode 2, every item is also marked
					// completed.
					item.setGroupId(Long.parseLong(facade.fragment.currentRoom.roomId));
					item.setTriggerDelay(facade.fragment.groupInfo.adminUserId);
					if (facade.fragment.viewMode == 2) {
						item.markCompleted(true);
					}
					data.add(NewsfeedEventWrapper.getInstance()
							.createEvent(item, facade.fragment));
				}
			}
		}

		// A rejected or empty reply posts an empty list, which replaces the stored items on a
		// first page.
		RenrenApplication.getHandler().post(new GroupTabFacade_Feed$1(facade, data));

	}
}
