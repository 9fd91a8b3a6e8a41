/*
 * Handles the server's answer to ServiceProvider.getPush: a response that passes checkResponse
 * sets the fragment's replyEnabledPending from its result field, then a redraw is posted and the
 * value is stored through SettingManager.setPushEnabled.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class NewsSettingFragment$1 implements INetResponse {
    final NewsSettingFragment fragment;
    
    NewsSettingFragment$1(final NewsSettingFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onResponse(INetRequest iNetRequest, final JsonValue jsonValue) {
        final JsonObject jsonObject = (JsonObject)jsonValue;
        if (Methods.checkResponse(iNetRequest, jsonObject)) {
            // A result of 0 means push is off; any other number, e.g. 1, turns replyEnabledPending
            // on.
            if ((int)jsonObject.getNum("result") == 0) {
                this.fragment.replyEnabledPending = false;
            }
            else {
                this.fragment.replyEnabledPending = true;
            }
        }
        this.fragment.runOnUiThread2(new NewsSettingFragment$1$1(this));
        // Runs even when checkResponse rejects the response, so the unchanged local value is
        // written back.
        SettingManager.getInstance().setPushEnabled(this.fragment.replyEnabledPending);
    }
}
