/*
 * Applies a profile-info response after runOnUiThread2 schedules it. A valid response is parsed
 * into the fragment's model, and message 3 is sent to the UI handler. On the user's own profile,
 * infoLoaded is then set and the profile is saved through dataHelper.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UserFragment$30$1 implements Runnable {
        private JsonValue value;
        private INetRequest request;
        private UserFragment$30 outer;

        UserFragment$30$1(UserFragment$30 outer, JsonValue value, INetRequest request) {
            this.outer = outer;
            this.value = value;
            this.request = request;
        }

        @Override
        public void run() {
            JsonObject jsonObject = (JsonObject) value;
            if (Methods.checkResponse(request, jsonObject)) {
                if (outer.fragment.isPage) {
                    // For a page, a freshly parsed model replaces the old one. Otherwise the
                    // fields are parsed into the existing model, which must therefore be non-null.
                    outer.fragment.model = outer.fragment.dataHelper.parseProfileModel(jsonObject);
                } else {
                    outer.fragment.dataHelper.parseProfileInto(jsonObject, outer.fragment.model);
                }
                // Message 3 is sent before the profile is saved, so the UI update is queued first.
                outer.fragment.uiHandler.sendEmptyMessage(3);

                if (outer.fragment.isSelf) {
                    outer.fragment.infoLoaded = true;
                    outer.fragment.dataHelper.saveProfile(outer.fragment.activity, outer.fragment.model);
                }

            } else {
                // On failure only the session-expiry check runs. Its result is ignored, and no UI
                // message is sent.
                Methods.isSessionExpired(jsonObject);
            }
        }
    }
