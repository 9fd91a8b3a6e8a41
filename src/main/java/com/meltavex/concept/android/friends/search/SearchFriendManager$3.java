/*
 * Locate callback for the combined nearby search, holding the keyword and page to search once a
 * position is known. A failed locate runs the search without groups, and start and timeout do
 * nothing.
 */
package com.meltavex.concept.android.friends.search;

import com.meltavex.concept.android.lbs.BaseLocationImpl;

import com.meltavex.concept.android.lbs.BaseLocationImpl.LocateStatusListener;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.utils.json.JsonObject;

class SearchFriendManager$3 implements BaseLocationImpl.LocateStatusListener {
    final String keyword;
    final SearchFriendManager manager;
    final int page;

    SearchFriendManager$3(final SearchFriendManager manager, final String keyword, final int page) {
        this.manager = manager;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public final void onLocateStart() {
    }

    @Override
    public final void onLocateSuccess(final long latitude, final long longitude, final JsonObject result, final int maxPointNumber, final boolean needCheckFakeLocation, final boolean needUploadSearchedWifiSID) {
        // When both values equal 255000000, the locator's raw result is sent to
        // ServiceProvider.locate, and SearchFriendManager$3$1 continues once the server answers.
        if (latitude == 255000000L && longitude == 255000000L) {
            ServiceProvider.locate(result.toJsonString(), new SearchFriendManager$3$1(this));
            return;
        }
        String msg = "onLocateSuccess local lat = " + latitude + " lon = " + longitude;
        // Raw values are divided by 1E06, so 39904200 becomes 39.9042, which is cached with the
        // current time.
        this.manager.latitude = latitude / 1E06;
        this.manager.longitude = longitude / 1E06;
        this.manager.lastLocateTime = System.currentTimeMillis();
        SearchFriendManager.loadSearchPageOf(this.manager, keyword, page, true);
    }

    @Override
    public final void onLocateFailed() {
        SearchFriendManager.loadSearchPageOf(this.manager, keyword, page, false);
    }

    @Override
    public final void onLocateTimeout() {
    }
}
