/*
 * Callback for the head photo upload: onResponse does no work itself and hands the request and the
 * reply to LbsPrivateGroupCreateFragment$4$1 through the fragment's runOnUiThread2.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class LbsPrivateGroupCreateFragment$4 implements INetResponse {
    final LbsPrivateGroupCreateFragment fragment;

    LbsPrivateGroupCreateFragment$4(LbsPrivateGroupCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest req, JsonValue jsonVal) {
        fragment.runOnUiThread2(new LbsPrivateGroupCreateFragment$4$1(this, jsonVal, req));
    }
}
