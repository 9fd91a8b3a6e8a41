/*
 * Callback for the shared-friends request. It casts the response to JsonObject, reads friend_list,
 * and posts UserFragment$33$1 to the application handler, which applies the list.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

// 共同好友请求
    class UserFragment$33 implements INetResponse {
        UserFragment$33(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onResponse(final INetRequest request, final JsonValue response) {
            // The cast assumes an object response. Any other JsonValue throws ClassCastException
            // before anything is posted.
            final JsonObject json = (JsonObject) response;
            // friends is passed on as read, and UserFragment$33$1 checks it for null.
            final JsonArray friends = json.getJsonArray("friend_list");

            // 在 UI 线程上执行
            RenrenApplication.getHandler().post(new UserFragment$33$1(this, request, json, friends));

        }

        final UserFragment fragment;
    }
