/*
 * Callback for the recommend-groups request that loadData sends on first display and on each
 * pull-down refresh. A checked response with a positive count goes to showGroups. A failed one
 * either ends the refresh with a network message or toasts the server's error_msg. After any
 * outcome it clears loading, queues the refresh end, hides the flipper and queues the empty-list
 * check, in that order.
 */
package com.meltavex.concept.android.lbsgroup;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupRecommendationGroupFragment$2 implements INetResponse {
    final LbsGroupRecommendationGroupFragment fragment;

    LbsGroupRecommendationGroupFragment$2(LbsGroupRecommendationGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject result = (JsonObject) response;
            if (Methods.checkResponse(request, result)) {
                int count = (int) result.getNum("count");
                // With count 0 the adapter is left alone, so rows from an earlier load stay on
                // screen.
                if (count > 0) {
                    this.fragment.showGroups(result.getJsonArray("group_list"));
                }
            } else {
                int errorCode = (int) result.getNum("error_code");
                String errorMsg = result.getString("error_msg");
                if (errorCode == -97 || errorCode == -99) {
                    this.fragment.runOnUiThread2(new LbsGroupRecommendationGroupFragment$2$1(this));
                } else {
                    Methods.showToast(errorMsg, false);
                }
            }
        }
        // A response that is not a JSON object also skips straight to these steps.
        this.fragment.loading = false;
        this.fragment.runOnUiThread2(new LbsGroupRecommendationGroupFragment$2$2(this));
        this.fragment.setLoadingState(false);
        this.fragment.runOnUiThread2(new LbsGroupRecommendationGroupFragment$3(this.fragment));
    }
}
