/*
 * Receives the server's reply to the news-removal call made by FriendsRequestAdapter.removeNews.
 * It acts only when the reply is a JSON object, and then reads that object's error_code field.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

final class FriendsRequestAdapter$10 implements INetResponse {
    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            String message = "removeNewsResponse obj = " + response.toJsonString();
            ((JsonObject) response).getNum("error_code");
        }
    }
}
