/*
 * Handles the reply to the preset head upload. A JsonObject that passes Methods.checkResponse
 * supplies the four image URLs, which are stored in uploadedImages before createGroup runs,
 * because createGroup reads them from that map. A failed check shows the reply's error_msg, and a
 * reply that is not a JsonObject shows a default error text. Both of these paths re-enable
 * submitView, which onClick disabled before uploading.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsPrivateGroupCreateFragment$4$1 implements Runnable {
    private JsonValue json;
    private INetRequest request;
    private LbsPrivateGroupCreateFragment$4 callback;

    LbsPrivateGroupCreateFragment$4$1(LbsPrivateGroupCreateFragment$4 lbsPrivateGroupCreateFragment$4, JsonValue jsonValue, INetRequest iNetRequest) {
        this.callback = lbsPrivateGroupCreateFragment$4;
        this.json = jsonValue;
        this.request = iNetRequest;
    }

    @Override
    public void run() {
        if (this.json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) this.json;
            Methods.traceDetailed(this, "tag", "<----response UploadPortraitFragment headPhotoResponse obj = " + this.json);
            if (Methods.checkResponse(this.request, jsonObject)) {
                this.callback.fragment.uploadedImages.put("img_tiny", jsonObject.getString("img_tiny"));
                this.callback.fragment.uploadedImages.put("img_head", jsonObject.getString("img_head"));
                this.callback.fragment.uploadedImages.put("img_main", jsonObject.getString("img_main"));
                this.callback.fragment.uploadedImages.put("img_large", jsonObject.getString("img_large"));
                // Submit stays disabled here; LbsPrivateGroupCreateFragment$5 or createGroup's
                // no-network branch re-enables it.
                this.callback.fragment.createGroup();
                return;
            }
            Methods.showToast(jsonObject.getString("error_msg"), false);
            this.callback.fragment.submitView.setClickable(true);
            return;
        }
        // Reached for null or non-object replies, since instanceof is false for null.
        Methods.showToast(this.callback.fragment.activity.getString(R.string.v6_1_0_lbsgroup_create_fill_profile_create_default_error), false);
        this.callback.fragment.submitView.setClickable(true);
    }
}
