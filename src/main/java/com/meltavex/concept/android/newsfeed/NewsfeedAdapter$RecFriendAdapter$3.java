/*
 * Response callback that the friend gallery creates for each bound cell and hands to the
 * add-friend listener, which passes it on with the friend request.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 好友推荐的加好友网络请求
 */
class NewsfeedAdapter$RecFriendAdapter$3 implements INetResponse {
    private NewsfeedAdapter$RecFriendAdapter adapter;

    NewsfeedAdapter$RecFriendAdapter$3(NewsfeedAdapter$RecFriendAdapter adapter) {
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
    }
}
