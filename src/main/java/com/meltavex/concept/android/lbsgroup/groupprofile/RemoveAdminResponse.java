/*
 * Handles the reply to a remove-managers request. On success it reloads the list from offset 0, so
 * the badge change shows, and shows a toast; it always hides the loading indicator.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class RemoveAdminResponse implements INetResponse {
    private LbsGroupMembersFragment fragment;

    RemoveAdminResponse(LbsGroupMembersFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if ((response instanceof JsonObject) && Methods.checkResponse(request, (JsonObject) response)) {
            this.fragment.refreshing = true;
            // refreshing is set first so LoadMembersRunnable clears both lists before adding the
            // reloaded page.
            this.fragment.setLoadingState(this.fragment.refreshing);
            Methods.showResToast(R.string.lbsgroup_groupprofile_remove_mamagers_msg);
        }
        this.fragment.hideLoadingState();
    }
}
