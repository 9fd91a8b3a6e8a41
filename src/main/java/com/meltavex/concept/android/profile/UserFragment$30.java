/*
 * Callback for the profile-info request. It passes the raw response and request to the fragment's
 * runOnUiThread2 inside UserFragment$30$1, which checks, parses and applies them.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 加载用户个人相关信息
 */
class UserFragment$30 implements INetResponse {
    UserFragment$30(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue value) {
        fragment.runOnUiThread2(new UserFragment$30$1(this, value, request));

    }

    final UserFragment fragment;
}
