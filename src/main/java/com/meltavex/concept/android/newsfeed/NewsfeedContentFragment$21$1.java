/*
 * Response handler for the contact sync started in $21; its onResponse has an empty body, so every
 * response is discarded.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class NewsfeedContentFragment$21$1 implements INetResponse {
    private NewsfeedContentFragment$21 parent;

    NewsfeedContentFragment$21$1(NewsfeedContentFragment$21 parent) {
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
    }
}
