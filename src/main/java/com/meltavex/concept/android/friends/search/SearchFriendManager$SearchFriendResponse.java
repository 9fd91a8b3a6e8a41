package com.meltavex.concept.android.friends.search;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.List;

/**
 * 搜索好友(人)请求的回应: friends and their total.
 */
class SearchFriendManager$SearchFriendResponse implements INetResponse {
	private SearchFriendManager manager;
	private String keyword;
	private int page;

	public SearchFriendManager$SearchFriendResponse(final SearchFriendManager manager, final String s, final int page) {
		this.manager = manager;
		this.keyword = s;
		this.page = page;
	}

	@Override
	public final void onResponse(final INetRequest request, final JsonValue value) {
		// A response for an older key is dropped before any state changes.
		if (!this.keyword.equals(this.manager.currentSearchKey)) {
			return;
		}
		this.manager.friendsDone = true;
		if (value instanceof JsonObject) {
			final JsonObject jsonObject = (JsonObject) value;
			if (Methods.checkResponse(request, jsonObject)) {
				this.manager.hasMore = jsonObject.getNum("total") > this.manager.loadedCount + 20;
				JsonArray jsonArray = jsonObject.getJsonArray("friends");
				if (jsonArray != null && jsonArray.size() > 0) {
					List list = SearchFriendManager.parseAccounts(jsonArray, 0);
					if (list != null) {
						// Mode 5 shows at most one short section: a view-type 20 separator on page 1,
						// a view-type 21 "more" item when the section is full, and no paging.
						if (this.manager.searchMode == 5) {
							if (this.page == 1) {
								final FriendItem friendItem = new FriendItem();
								friendItem.setViewType(20);
								list.add(0, friendItem);
							}
							if (list.size() >= 4) {
								final FriendItem friendItem2 = new FriendItem();
								friendItem2.setViewType(21);
								list.add(friendItem2);
							}
							this.manager.accountResults.addAll(list);
							this.manager.hasMore = false;
						} else {
							// Page 1 replaces the results, later pages append.
							if (this.page == 1) {
								this.manager.accountResults.clear();
							}
							this.manager.accountResults.addAll(list);
							this.manager.loadedCount += list.size();
						}
					}
				}
				if (this.manager.loadListener != null) {
					this.manager.loadListener.onHasMoreChanged(this.manager.hasMore);
				}
			} else if (this.manager.loadListener != null) {
				this.manager.loadListener.onNetworkError();
			}
		}
	}
}
