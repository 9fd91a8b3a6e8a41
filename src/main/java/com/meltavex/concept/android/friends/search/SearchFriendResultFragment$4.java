/*
 * Handles a location group search response for mode 4. When the value is a JSON object that passes
 * Methods.checkResponse, it takes paging from the server's has_more flag, parses group_list, grows
 * loadedCount and posts SearchFriendResultFragment$4$1 with the rows. A failed check clears
 * hasMore and records the error. It then always posts SearchFriendResultFragment$6 to the same
 * handler, so the view refresh runs after the rows are applied.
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

class SearchFriendResultFragment$4 implements INetResponse {
    final SearchFriendResultFragment fragment;
    final boolean append;

    SearchFriendResultFragment$4(SearchFriendResultFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        String message = "SearchLBSGroupResponse obj = " + value.toJsonString();
        if (value instanceof JsonObject) {
            JsonObject object = (JsonObject)value;
            if (Methods.checkResponse(request, object)) {
                // Paging follows the has_more flag rather than a total: only the value 1 keeps
                // hasMore true. loadedCount grows below but is not consulted here.
                int hasMoreFlag = (int)object.getNum("has_more");
                this.fragment.hasMore = hasMoreFlag == 1;
                JsonArray array = object.getJsonArray("group_list");
                if (array != null && array.size() > 0) {
                    List list = SearchFriendManager.parseAccounts(array, 16);
                    if (list != null) {
                        this.fragment.loadedCount += list.size();
                        RenrenApplication.getHandler().post(new SearchFriendResultFragment$4$1(this, list));
                    }
                } else {
                    // An absent or empty group_list overrides has_more and stops paging.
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
