/*
 * Callback for the create-group request. A JsonObject reply that passes Methods.checkResponse is
 * posted through the application handler to LbsPrivateGroupCreateFragment$5$1 for handling. A
 * failed check only re-enables submitView, while a null or non-object reply re-enables it and
 * shows a default error toast.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class LbsPrivateGroupCreateFragment$5 implements INetResponse {
    final LbsPrivateGroupCreateFragment fragment;

    LbsPrivateGroupCreateFragment$5(LbsPrivateGroupCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest req, JsonValue jsonVal) {
        if (jsonVal instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonVal;
            if (Methods.checkResponse(req, jsonObject)) {
                RenrenApplication.getHandler().post(new LbsPrivateGroupCreateFragment$5$1(this, jsonObject));
                return;
            }
            // No message is shown here for a failed check.
            fragment.submitView.setClickable(true);
            return;
        }
        fragment.submitView.setClickable(true);
        Methods.showToast(fragment.activity.getString(R.string.v6_1_0_lbsgroup_create_fill_profile_create_default_error), false);
    }
}
