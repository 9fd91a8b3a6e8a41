/*
 * Handles the account search reply for one keyword and page. Replies whose keyword is no longer
 * currentSearchKey are dropped before anything changes. A checked JSON object reply updates
 * hasMore and accountResults, then reports onHasMoreChanged; a failed check reports
 * onNetworkError.
 */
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
 * 发送账户请求的回应
 */
class SearchFriendManager$SearchAccountsResponse implements INetResponse {
	private SearchFriendManager manager;
	private String keyword;
	private int page;

	public SearchFriendManager$SearchAccountsResponse(final SearchFriendManager manager, final String s, final int page) {
		
		this.manager = manager;
		this.keyword = s;
		this.page = page;
	}

	@Override
	public final void onResponse(final INetRequest request, final JsonValue value) {
		final String msg = "SearchPageResponse obj = " + value.toJsonString();
		if (!this.keyword.equals(this.manager.currentSearchKey)) {
			return;
		}
		this.manager.accountsDone = true;
		JsonArray jsonArray = null;
		List list = null;
		if (value instanceof JsonObject) {
			final JsonObject jsonObject = (JsonObject) value;
			if (Methods.checkResponse(request, jsonObject)) {
				// More results remain when list_size exceeds what is already loaded plus this page
				// of 20; for example, list_size 45 with loadedCount 20 gives 45 > 40.
				this.manager.hasMore = jsonObject.getNum("list_size") > this.manager.loadedCount + 20;
				jsonArray = jsonObject.getJsonArray("account_list");
				if (jsonArray != null && jsonArray.size() > 0) {
					list = SearchFriendManager.parseAccounts(jsonArray, 22);
					if (list != null) {
						// Mode 5 puts a view type 20 item first on page 1 and appends a view type
						// 21 item once the list has 4 or more items, header included, so 3 results
						// on page 1 get both. The items are spliced in at accountOffset and paging
						// stops.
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
							this.manager.accountResults.addAll(this.manager.accountOffset, list);
							this.manager.hasMore = false;
						} else {
							// Other modes replace earlier results and add their size to
							// loadedCount for the next hasMore check.
							this.manager.accountResults.clear();
							this.manager.accountResults.addAll(list);
							this.manager.loadedCount += this.manager.accountResults.size();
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
