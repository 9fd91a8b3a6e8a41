/*
 * Receives the shared-friends response, casts it to a JsonObject and posts a
 * SharedFriendsGridFragment$1$1 through runOnUiThread2, so all handling of the result runs on the
 * UI thread; a non-object response fails the cast here.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class SharedFriendsGridFragment$1 implements INetResponse {
        final SharedFriendsGridFragment fragment;

        SharedFriendsGridFragment$1(SharedFriendsGridFragment owner) {
            fragment = owner;
        }

        @Override
        public final void onResponse(final INetRequest request, JsonValue response) {
            final JsonObject responseData = (JsonObject) response;
            fragment.runOnUiThread2(new SharedFriendsGridFragment$1$1(this, request, responseData));
        }
    }
