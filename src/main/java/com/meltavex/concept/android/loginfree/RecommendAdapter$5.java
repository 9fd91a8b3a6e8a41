/*
 * Network callback for one add-friend request, bound to the adapter and the item. It does no work
 * itself and passes the request and reply to RecommendAdapter$5$1.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class RecommendAdapter$5 implements INetResponse {
    final RecommendAdapter adapter;
    final LoginFreeItem item;

    RecommendAdapter$5(RecommendAdapter adapter, LoginFreeItem loginFreeItem) {
        this.adapter = adapter;
        this.item = loginFreeItem;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // Running the work on the activity's UI thread lets it change the item and call
        // notifyDataSetChanged from the main thread.
        this.adapter.activity.runOnUiThread(new RecommendAdapter$5$1(this, response, request));
    }
}
