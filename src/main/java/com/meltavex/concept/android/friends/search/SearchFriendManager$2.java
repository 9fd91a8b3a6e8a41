/*
 * Handles the reply to the network friend fetch. A JSON object that passes Methods.checkResponse
 * has its friend_list parsed. The rows join the manager's list under its lock, the listener hears
 * onFriendsLoaded exactly once, and a non-empty list is also written to the local store on
 * SearchFriendManager$2$1. A failed check reports onLoadFailed, and replies that are not JSON
 * objects are ignored.
 */
package com.meltavex.concept.android.friends.search;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.List;

class SearchFriendManager$2 implements INetResponse {
    private SearchFriendManager manager;

    SearchFriendManager$2(final SearchFriendManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue response) {
        final String msg = "SearchFriendManager.loadMyFriendFromNet -> response = " + response.toJsonString();
        if (response instanceof JsonObject) {
            final JsonObject result = (JsonObject) response;
            if (Methods.checkResponse(request, result)) {
                final JsonArray friends = result.getJsonArray("friend_list");
                final List parsedFriends = SearchFriendManager.parseFriends(friends);
                // parseFriends gives null for a missing or empty array, so this branch and the
                // empty-reply branch below never both notify.
                if (parsedFriends != null) {
                    synchronized (this.manager) {
                        // A load started again before this one ended finds the rows already there.
                        if (this.manager.isFriendListEmpty()) {
                            this.manager.friends.addAll(parsedFriends);
                        }
                    }
                    if (manager.loadListener != null) {
						manager.loadListener.onFriendsLoaded();
					}
                }
                // An empty reply leaves the stored friends untouched.
                if (friends == null || friends.size() <= 0) {
                    if (this.manager.loadListener != null) {
                        this.manager.loadListener.onFriendsLoaded();
                    }
                } else {
                    new SearchFriendManager$2$1(this, parsedFriends).start();
                }
            } else if (this.manager.loadListener != null) {
                this.manager.loadListener.onLoadFailed();
            }
        }
    }
}
