/*
 * Network response handler for a new-feed count. When the response passes checkResponse and its
 * count is above zero, it shows the secondary icon on the UI thread. Zero, negative or failed
 * responses change nothing.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class ChatContentFragment$19$2 implements INetResponse {
    final ChatContentFragment$19 owner;

    ChatContentFragment$19$2(ChatContentFragment$19 outer) {
        owner = outer;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        JsonObject jsonObject = (JsonObject) jsonValue;
        String format = "new Feed Count--" + jsonObject.toString();
        if (Methods.checkResponse(iNetRequest, jsonObject)) {

            if ((int) jsonObject.getNum("count") > 0) {
                // The icon change goes through runOnUiThread2 so the view is updated on the UI
                // thread.
                owner.owner.runOnUiThread2(new ChatContentFragment$19$2$1(this));
            }
        }
    }
}
