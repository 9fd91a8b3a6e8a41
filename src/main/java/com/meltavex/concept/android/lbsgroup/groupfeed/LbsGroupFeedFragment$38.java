/*
 * Network callback for the join request. For a checked JSON object it reads code and summary: code
 * 1 sets view mode 3, queues the local group save and moves to chat on the UI thread, while any
 * other code shows the summary in a dialog.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupFeedFragment$38 implements INetResponse {
    final LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$38(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) response;
            // A response that is not a JSON object, or that fails checkResponse, skips both
            // branches and only clears the loading state at the end.
            if (Methods.checkResponse(request, jsonObject)) {
                int result = (int) jsonObject.getNum("code");
                String summary = jsonObject.getString("summary");
                this.fragment.setLoadingState(false);
                // Example: code 0 with summary S shows S and returns early, after the loading
                // state was cleared just above.
                if (result != 1) {
                    this.fragment.runOnUiThread2(new LbsGroupFeedFragment$38$1(this, summary));
                    return;
                }
                this.fragment.viewMode = 3;
                DBEvent.sendDbRequest(new LbsGroupFeedFragment$38$2(this));
                this.fragment.runOnUiThread2(new LbsGroupFeedFragment$38$3(this));
            }
        }
        this.fragment.setLoadingState(false);
    }
}
