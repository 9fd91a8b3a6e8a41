/*
 * Handles the server's answer when SearchFriendManager$4 forwarded the locate result. On success
 * the returned coordinates are cached with the current time and only the nearby-group request is
 * sent; other outcomes send nothing.
 */
package com.meltavex.concept.android.friends.search;

import android.util.Pair;

import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment.NoErrorResult;
import com.meltavex.concept.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class SearchFriendManager$4$1 implements INetResponse {
    private SearchFriendManager$4 parent;

    SearchFriendManager$4$1(final SearchFriendManager$4 parent) {
        this.parent = parent;
    }

    @Override
    public final void onResponse(final INetRequest request, final JsonValue result) {
        final String msg = "onLocateSuccess response = " + result.toJsonString();
        final Pair parseResult = BaseNearbyUserFragment.parseResult(result);
        final BaseNearbyUserFragment.NoErrorResult errorResult = (BaseNearbyUserFragment.NoErrorResult) parseResult.first;
        switch (errorResult) {
            case NOERROR:
            	final LocateResultResponseData locateResult = LocateResultResponseData.fromJson((JsonObject) parseResult.second);
                parent.manager.latitude = locateResult.latitude;
                parent.manager.longitude = locateResult.longitude;
                parent.manager.lastLocateTime = System.currentTimeMillis();
                // The page reaches createLbsGroupRequest, which sends it zero-based.
                parent.manager.createLbsGroupRequest(parent.keyword, parent.page, false);
                break;
            case NETWORKERROR:
                // searchMode is read when the reply arrives, so if setSearchMode changed it while
                // the locate was pending, no error reaches the listener.
                if (parent.manager.searchMode == 4 && parent.manager.loadListener != null) {
                    parent.manager.loadListener.onNetworkError();
                    break;
                }
                break;
            // Any other result is dropped with no callback, so a waiting listener hears nothing.
            default:
                break;
        }
    }
}
