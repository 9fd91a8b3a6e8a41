/*
 * Sends each response to one of two abstract hooks. The final onResponse casts the value to
 * JsonObject and calls onJsonResponse when Methods.handleError(value, false) returns true, and
 * onJsonFailure otherwise, so the value must be a non-null JsonObject.
 */
package com.meltavex.concept.net;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public abstract class INetResponseAdapter implements INetResponse {

    public abstract void onJsonResponse(INetRequest request, JsonObject object);

    public abstract void onJsonFailure(JsonObject object);

    @Override
    public final void onResponse(INetRequest request,
            JsonValue value) {
        value.toJsonString();
        if (Methods.handleError((JsonObject) value, false)) {
            onJsonResponse(request, (JsonObject) value);
        } else {
            onJsonFailure((JsonObject) value);
        }
    }

}
