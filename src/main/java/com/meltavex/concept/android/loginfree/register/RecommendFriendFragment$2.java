/*
 * Response handler with an empty body that next passes to ServiceProvider.sendFriendRequests; the
 * reply is ignored, and next goes on to the groups step in the same call.
 */
package com.meltavex.concept.android.loginfree.register;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class RecommendFriendFragment$2 implements INetResponse {
    private RecommendFriendFragment fragment;

    RecommendFriendFragment$2(RecommendFriendFragment fm) {
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // 不关心发送添加好友请求的结果
    }
}
