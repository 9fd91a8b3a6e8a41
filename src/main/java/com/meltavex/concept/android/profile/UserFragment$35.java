/*
 * Callback for the news-feed request. When Methods.handleError returns false it posts
 * UserFragment$35$1 for the failure path. Otherwise it posts UserFragment$35$2 with the feed_list
 * array and the has_more flag. Both are posted through the fragment's runOnUiThread2.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

// 新鲜事列表请求
    class UserFragment$35 implements INetResponse {
        UserFragment$35(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onResponse(final INetRequest request, final JsonValue response) {
            final JsonObject json = (JsonObject) response;
            if (!Methods.handleError(json, false)) {
                fragment.runOnUiThread2(new UserFragment$35$1(this, json));

            } else {
                final JsonArray feeds = json.getJsonArray("feed_list");
                // has_more must equal exactly 1. Any other number means there are no further
                // pages.
                final boolean hasMore = json.getNum("has_more") == 1;

                // 在 UI 线程上执行
                fragment.runOnUiThread2(new UserFragment$35$2(this, feeds, hasMore));

            }
        }

        final UserFragment fragment;
    }
