/*
 * Handles each page reply for the members list. A good reply advances the fragment's paging offset
 * and hands the parsed page to LoadMembersRunnable on the UI thread. A network error shows the
 * default error page only when nothing is listed yet, and every reply ends by hiding the loading
 * indicator.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.util.Pair;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment.NoErrorResult;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class LoadMembersResponse implements INetResponse {
    final LbsGroupMembersFragment fragment;

    LoadMembersResponse(LbsGroupMembersFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            // parseResult splits the reply into a status, which picks the branch, and the body
            // object that the NOERROR case parses.
            Pair res = BaseNearbyUserFragment.parseResult(response);
            switch ((BaseNearbyUserFragment.NoErrorResult) res.first) {
                case NOERROR:
                    this.fragment.mUserListView.notifyLoadMoreComplete();
                    LbsGroupMembersFragment$FreshmanMembersResponseData membersData = LbsGroupMembersFragment$FreshmanMembersResponseData.parseMembers((JsonObject) res.second);
                    // The page size comes from the reply's count field, not from the number of
                    // parsed entries; LoadMembersRunnable later uses it to decide whether the
                    // footer stays.
                    this.fragment.lastPageCount = (int) ((JsonObject) res.second).getNum("count");
                    // Advanced before the runnable is posted: after a first page with count 40,
                    // offset goes from 0 to 40, and the next onLoadMore requests rows from 40.
                    this.fragment.offset += this.fragment.lastPageCount;
                    this.fragment.runOnUiThread2(new LoadMembersRunnable(this, membersData));
                    break;
                case NETWORKERROR:
                    Log.d("GroupMembers", "getMembersListByPageRequest NETWORKERROR");
                    if (this.fragment.displayedMembers.size() == 0) {
                        this.fragment.runOnUiThread2(new ShowDefaultErrorRunnable(this.fragment));
                    }
                    this.fragment.mUserListView.refreshError(RenrenApplication.getApplication().getResources().getString(R.string.network_exception));
                    break;
                default:
                    this.fragment.mUserListView.refreshError(RenrenApplication.getApplication().getResources().getString(R.string.no_content));
                    break;
            }
        }
        // Runs for every reply, including replies that are not objects, so the indicator is
        // cleared after any reply.
        this.fragment.hideLoadingState();
    }
}
