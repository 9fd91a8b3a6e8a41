/*
 * Locate callback for the nearby-group search, holding the keyword and page. A usable fix is
 * cached with the time and followed by one group request. When both values equal 255000000, the
 * raw result goes to ServiceProvider.locate, and SearchFriendManager$4$1 finishes the work.
 */
package com.meltavex.concept.android.friends.search;

import com.meltavex.concept.android.lbs.BaseLocationImpl;

import com.meltavex.concept.android.lbs.BaseLocationImpl.LocateStatusListener;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.utils.json.JsonObject;

class SearchFriendManager$4 implements BaseLocationImpl.LocateStatusListener {
    final String keyword;
    final SearchFriendManager manager;
    final int page;

    SearchFriendManager$4(final SearchFriendManager manager, final String keyword, final int page) {
        this.manager = manager;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public final void onLocateStart() {
    }

    @Override
    public final void onLocateSuccess(final long latitude, final long longitude, final JsonObject result, final int maxPointNumber, final boolean needCheckFakeLocation, final boolean needUploadSearchedWifiSID) {
        if (latitude == 255000000L && longitude == 255000000L) {
            ServiceProvider.locate(result.toJsonString(), new SearchFriendManager$4$1(this));
            return;
        }
        String msg = "onLocateSuccess local lat = " + latitude + " lon = " + longitude;
        // Dividing by 1E06 turns a raw 31230416 into 31.230416, the value createLbsGroupRequest
        // later sends as text.
        this.manager.latitude = latitude / 1E06;
        this.manager.longitude = longitude / 1E06;
        this.manager.lastLocateTime = System.currentTimeMillis();
        this.manager.createLbsGroupRequest(keyword, page, false);
    }

    @Override
    public final void onLocateFailed() {
        // Failure is reported only if the search mode is still 4; start and timeout do nothing.
        if (this.manager.searchMode == 4 && this.manager.loadListener != null) {
            this.manager.loadListener.onNetworkError();
        }
    }

    @Override
    public final void onLocateTimeout() {
    }
}
