/*
 * Handles the server's answer to ServiceProvider.setPush for one requested state, held in enabled.
 * It records the outcome in the fragment's requestFailed and errorCode fields, then posts
 * NewsSettingFragment$2$1, which reads those fields on the UI thread.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class NewsSettingFragment$2 implements INetResponse {

    final NewsSettingFragment fragment;
    final boolean enabled;

    NewsSettingFragment$2(NewsSettingFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue o) {
        final JsonObject jsonObject = (JsonObject) o;
        if (Methods.checkResponse(request, jsonObject)) {
            final int result = (int) jsonObject.getNum("result");
            if (result == 0) {
                this.fragment.requestFailed = false;
            } else {
                // A nonzero result stores the requested state through setPushEnabled, and the
                // posted runnable then leaves the switch as it is.
                this.fragment.requestFailed = true;
                SettingManager.getInstance().setPushEnabled(enabled);
            }
        } else {
            this.fragment.requestFailed = false;
            // errorCode is written only here, when checkResponse rejects the response; otherwise
            // it keeps its previous value.
            this.fragment.errorCode = (int) jsonObject.getNum("error_code");
        }
        fragment.runOnUiThread2(new NewsSettingFragment$2$1(this));
    }
}
