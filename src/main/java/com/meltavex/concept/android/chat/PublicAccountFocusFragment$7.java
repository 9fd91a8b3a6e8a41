/*
 * Response callback for setLoadingState. It remembers which switch state was requested and moves
 * the reply onto the application handler, where $7$1 checks it and may revert the switch.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class PublicAccountFocusFragment$7 implements INetResponse {
    final PublicAccountFocusFragment fragment;
    final boolean wantFollow;

    PublicAccountFocusFragment$7(PublicAccountFocusFragment fragment, boolean follow) {
        this.fragment = fragment;
        this.wantFollow = follow;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        JsonObject _response = (JsonObject) response;
        RenrenApplication.getHandler().post(new PublicAccountFocusFragment$7$1(this, request, _response));
    }
}
