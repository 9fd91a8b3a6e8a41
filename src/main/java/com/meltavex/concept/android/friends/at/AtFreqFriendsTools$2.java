/*
 * Network callback that fetchAtList passes to ServiceProvider.loadFrequentFriends. It turns a
 * valid response's at_list array into at most maxRecentCount FriendItems via fillRecentFriends. It
 * then hands them to a worker thread that rewrites the database table.
 */
package com.meltavex.concept.android.friends.at;

import android.content.Context;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

final class AtFreqFriendsTools$2 implements INetResponse {
    AtFreqFriendsTools$2(Context context) {
        this.context = context;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {

        // Non-object responses, failed checks and a missing or empty at_list all return before the
        // worker starts, so such a reply leaves the stored list as it was.
        if (!(response instanceof JsonObject))
            return;

        JsonObject res = (JsonObject) response;
        if (!Methods.checkResponse(request, res))
            return;

        JsonArray result = res.getJsonArray("at_list");
        if (result != null && result.size() > 0) {
            ArrayList<FriendItem> recenTimesFriends = new ArrayList<FriendItem>();
            recenTimesFriends.clear();
            AtFreqFriendsTools.fillRecentFriends(result, recenTimesFriends);

            new AtFreqFriendsTools$2$1(this, recenTimesFriends).start();
        }
    }

    /**
     * Shared with the worker thread, which reads it as outer.context for its DAO calls and the
     * adapter.
     */
    final Context context;
}
