/*
 * Network callback for the batch add request. A reply that passes checkResponse has its single
 * result code applied to every item in the adapter's list, setting each friendState and redrawing.
 * A rejected reply shows the server's error_msg.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.R;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class RecommendAdapter$8 implements INetResponse {
    private RecommendAdapter adapter;

    RecommendAdapter$8(RecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // A null or non-object reply is ignored, and the items keep their states.
        if (response != null && (response instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) response;
            if (Methods.checkResponse(request, jsonObject)) {
                // Only the top-level result is read, so every item gets the same outcome.
                int resultVal = (int) jsonObject.getNum("result");
                // If release() has already cleared the list, the reply changes nothing.
                if (this.adapter.loginFreeItems != null) {
                	LoginFreeItem item = null;
                    for (int i = 0; i < this.adapter.loginFreeItems.size(); i++) {
                        item = (LoginFreeItem) this.adapter.loginFreeItems.get(i);
                        // With result 1, addedCount becomes the list size and each item becomes 3;
                        // otherwise each becomes 0. The toast and notifyDataSetChanged run once
                        // per item inside the loop, so a list of 5 items gives 5 toasts.
                        if (resultVal == 1) {
                        	this.adapter.addedCount = this.adapter.loginFreeItems.size();
                            Methods.showToast(this.adapter.activity.getResources().getString(R.string.add_friend_succes_text), true);
                            item.friendState = 3;
                            this.adapter.notifyDataSetChanged();
                        } else {
                            Methods.showToast(this.adapter.activity.getResources().getString(R.string.add_friend_fail_text), true);
                            item.friendState = 0;
                            this.adapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }
                return;
            }
            jsonObject.getNum("error_code");
            Methods.showToast(jsonObject.getString("error_msg"), true);
        }
    }
}
