/*
 * Handles the page search response for mode 6, with the same steps as the mode 3 handler. When the
 * value is a JSON object that passes Methods.checkResponse, it sets hasMore from count, parses
 * page_list, adds its size to loadedCount and posts SearchFriendResultFragment$5$1 with the rows.
 * On a failed check it clears hasMore and records error_msg with the error flag.
 * SearchFriendResultFragment$6 is posted last in every case.
 */
package com.meltavex.concept.android.friends.search;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.List;

class SearchFriendResultFragment$5 implements INetResponse {
    final SearchFriendResultFragment fragment;
    final boolean append;

    SearchFriendResultFragment$5(SearchFriendResultFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        String message = "SearchPageResponse obj = " + value.toJsonString();
        if (value instanceof JsonObject) {
            JsonObject object = (JsonObject)value;
            if (Methods.checkResponse(request, object)) {
                // Uses loadedCount from before this page. With count 60, the responses test 60 >
                // 20 and 60 > 40, then 60 > 60, which is false, so three pages are offered.
                this.fragment.hasMore = object.getNum("count") > (long)(this.fragment.loadedCount + 20);
                JsonArray array = object.getJsonArray("page_list");
                if (array != null && array.size() > 0) {
                    List list = SearchFriendManager.parseAccounts(array, 1);
                    if (list != null) {
                        this.fragment.loadedCount += list.size();
                        RenrenApplication.getHandler().post(new SearchFriendResultFragment$5$1(this, list));
                    }
                } else {
                    // An empty or missing list ends paging regardless of count.
                    this.fragment.hasMore = false;
                }
            } else {
                this.fragment.hasMore = false;
                this.fragment.errorMessage = object.getString("error_msg");
                this.fragment.hasError = true;
            }
        }

        RenrenApplication.getHandler().post(new SearchFriendResultFragment$6(this.fragment));
    }
}
