/*
 * Handles the server's answer when SearchFriendManager$3 forwarded the locate result. On success
 * the returned coordinates are cached with the current time, and the combined search runs with its
 * group request. Any other outcome runs it with friends and pages only.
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

class SearchFriendManager$3$1 implements INetResponse {
    private SearchFriendManager$3 parent;

    SearchFriendManager$3$1(final SearchFriendManager$3 parent) {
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
                // Server coordinates are stored as given, without the 1E06 scaling that
                // SearchFriendManager$3 applies to the locator's raw values.
                parent.manager.latitude = locateResult.latitude;
                parent.manager.longitude = locateResult.longitude;
                parent.manager.lastLocateTime = System.currentTimeMillis();
                SearchFriendManager.loadSearchPageOf(parent.manager, parent.keyword, parent.page, true);
                break;
            // A failed locate still lets the friend and page search go ahead, just without nearby
            // groups.
            case NETWORKERROR:
            default:
                SearchFriendManager.loadSearchPageOf(parent.manager, parent.keyword, parent.page, false);
                break;
        }
    }
}
