/*
 * Handles the reply to a member deletion. A reply that is a JSON object and passes
 * Methods.checkResponse is handed to DeleteMemberRunnable on the application handler, together
 * with the target row position, and that runnable updates the list.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class DeleteMemberResponse implements INetResponse {
    final LbsGroupMembersFragment fragment;
    final int position;

    DeleteMemberResponse(LbsGroupMembersFragment owner, int i) {
        this.fragment = owner;
        this.position = i;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject result = (JsonObject) response;
            if (Methods.checkResponse(request, result)) {
                RenrenApplication.getHandler().post(new DeleteMemberRunnable(this, result));
            }
        }
        // Runs on every reply, success or not, to clear the loading indicator that
        // isNetworkUnavailable showed before the request.
        this.fragment.hideLoadingState();
    }
}
