/*
 * Network callback that re-enables the send button on the UI thread. When the reply is a
 * JsonObject that passes checkResponse, it also shows a success toast and finishes the screen with
 * a result.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class InputPublisherFragment$26 implements INetResponse {
    final InputPublisherFragment fragment;

    InputPublisherFragment$26(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Posted before the check so the button comes back even when the reply is null or fails;
        // the failure paths do nothing else.
        this.fragment.activity.runOnUiThread(new InputPublisherFragment$26$1(this));
        if (jsonValue != null && (jsonValue instanceof JsonObject) && Methods.checkResponse(iNetRequest, (JsonObject) jsonValue)) {
            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.PoiFragment_java_9), true);
            InputPublisherFragment.finishWithResultOf(this.fragment, this.fragment.activity);
        }
    }
}
