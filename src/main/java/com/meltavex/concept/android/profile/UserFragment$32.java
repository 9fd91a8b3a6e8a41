/*
 * Callback for a group-info request. It ignores any response that is not a JSON object and
 * classifies the rest with BaseNearbyUserFragment.parseResult. On success it builds a GroupInfo
 * from the JSON and hands it to UserFragment$32$1, which saves it and opens the chat. The groupId
 * and groupName given at construction are the values the chat screen later uses.
 */
package com.meltavex.concept.android.profile;

import android.util.Pair;

import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment.NoErrorResult;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 获取群组信息的回调
 */
class UserFragment$32 implements INetResponse {
    final UserFragment fragment;
    final long groupId;
    final String groupName;

    UserFragment$32(UserFragment fragment, long groupId, String groupName) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (!(response instanceof JsonObject)) {
            return;
        }
        Pair<BaseNearbyUserFragment.NoErrorResult, JsonObject> resultTuple = BaseNearbyUserFragment.parseResult(response);
        final JsonObject json = resultTuple.second;

        switch (resultTuple.first) {
            // NETWORKERROR has no break. It shows the default network error and falls through to
            // OTHERERROR, which also dismisses the progress indicator.
            case NETWORKERROR:
                Methods.showDefaultNetError();

            case OTHERERROR:
                fragment.dismissProgress();
                break;

            case NOERROR:
                // Even when the result is NOERROR, a nonzero error_code in the body stops here
                // with only the progress dismissed.
                if (json.getNum("error_code") != 0L) {
                    fragment.dismissProgress();
                    return;
                }

                final GroupInfo info = new GroupInfo();
                info.updateFromJson(json);

                final String groupName = info.groupName;
                // The progress indicator is not dismissed on this path. UserFragment$32$1$1
                // dismisses it after the chat has been opened.
                DBEvent.sendDbRequest(new UserFragment$32$1(this, info));

                break;
        }

    }
}
