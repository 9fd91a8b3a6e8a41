/*
 * Handles a friends search response. When the value is a JSON object that passes
 * Methods.checkResponse, it sets hasMore, parses the friends array, grows loadedCount and posts
 * SearchFriendResultFragment$2$1 to put the rows into the adapter. A failed check clears hasMore
 * and records the error text and flag. It then always posts SearchFriendResultFragment$6 to the
 * same handler, after the rows, so the refresh sees the new count.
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

class SearchFriendResultFragment$2 implements INetResponse {
    final SearchFriendResultFragment fragment;
    final boolean append;

    SearchFriendResultFragment$2(SearchFriendResultFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        String message = "SearchFriendsResponse obj = " + value.toJsonString();
        if (value instanceof JsonObject) {
            JsonObject object = (JsonObject)value;
            if (Methods.checkResponse(request, object)) {
                // Compares against loadedCount before this page is added. With total 45, the first
                // three responses test 45 > 20, 45 > 40 and 45 > 60, so the footer goes after the
                // third.
                this.fragment.hasMore = object.getNum("total") > (long)(this.fragment.loadedCount + 20);
                JsonArray array = object.getJsonArray("friends");
                if (array != null && array.size() > 0) {
                    List list = SearchFriendManager.parseAccounts(array, 0);
                    if (list != null) {
                        this.fragment.loadedCount += list.size();
                        RenrenApplication.getHandler().post(new SearchFriendResultFragment$2$1(this, list));
                    }
                } else {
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
