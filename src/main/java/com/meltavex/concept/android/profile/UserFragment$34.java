/*
 * Callback for the visitor request. It parses the visitors with dataHelper.parseVisitors on the
 * callback's thread, then posts UserFragment$34$1 to the application handler to update the views.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

// 填充访客列表
    class UserFragment$34 implements INetResponse {
        UserFragment$34(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onResponse(final INetRequest request, final JsonValue response) {
            final JsonObject object = (JsonObject) response;
            // Parsing happens here, before the post, so the UI runnable only receives a ready
            // list.
            ArrayList list = fragment.dataHelper.parseVisitors(object);

            // 在 UI 线程上执行
            RenrenApplication.getHandler().post(new UserFragment$34$1(this, list, request, object));


        }

        final UserFragment fragment;
    }
