/*
 * Routes the addPoi reply to one of two runnables, CheckInNewFragment$6$1$1 with the parsed result
 * on success and CheckInNewFragment$6$1$2 otherwise, both through runOnUiThread because each one
 * touches views.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Handles the addPoi response. A null or non-object response posts the same failure handling as a
 * rejected response.
 */
class CheckInNewFragment$6$1 implements INetResponse {
    final CheckInNewFragment$6 outer;

    CheckInNewFragment$6$1(CheckInNewFragment$6 outer) {
        this.outer = outer;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if ((response == null) || (!(response instanceof JsonObject))) {
            this.outer.owner.hostActivity.runOnUiThread(new CheckInNewFragment$6$1$2(this));
            return;
        }
        JsonObject obj = (JsonObject) response;
        // checkResponse judges success from the request and the body; the body is parsed only
        // after it passes.
        if (Methods.checkResponse(request, obj)) {
            CheckInNewFragment$AddPoiResult addPoiResult = CheckInNewFragment$AddPoiResult.fromJson(obj);
            this.outer.owner.hostActivity.runOnUiThread(new CheckInNewFragment$6$1$1(this, addPoiResult));
        } else {
            this.outer.owner.hostActivity.runOnUiThread(new CheckInNewFragment$6$1$2(this));
        }
    }
}
