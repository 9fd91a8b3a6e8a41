/*
 * Response handler for a bound-phone lookup. When the response passes checkResponse and carries a
 * non-empty mobile value, it enables contact observation and posts $22$1, which starts the
 * observing service.
 */
package com.meltavex.concept.android.newsfeed;

import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class NewsfeedContentFragment$22 implements INetResponse {
    final NewsfeedContentFragment fragment;

    NewsfeedContentFragment$22(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        new StringBuilder("getBindPhoneNumber response = ").append(jsonValue.toJsonString());
        // A JsonValue that is not a JsonObject throws ClassCastException at this cast.
        JsonObject json = (JsonObject) jsonValue;
        if (Methods.checkResponse(iNetRequest, json) && !TextUtils.isEmpty(json.getString("mobile"))) {
            SettingManager.getInstance().setContactObserveEnabled(true);
            // The service start is posted to the application's handler instead of running inside
            // this network callback.
            RenrenApplication.getHandler().post(new NewsfeedContentFragment$22$1(this));
        }
    }
}
