/*
 * Network callback for a feed page request. Responses rejected by matchesRequestOf are dropped.
 * For a JSON object that passes the check, it logs the timing, advances the page cursor, parses
 * feed_list into events, merges them with the cached events, and posts $16$1 and then $16$2 to the
 * UI thread. A first-page load also rewrites the database copy and the pull time. A failed check
 * logs -1 as the duration and posts $16$3.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class NewsfeedContentFragment$16 implements INetResponse {
    final NewsfeedContentFragment fragment;

    NewsfeedContentFragment$16(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Slot 0 of requests is cleared and clearFromTabClickOf(false) runs for every response,
        // whether it matches or not.
        this.fragment.requests[0] = null;
        NewsfeedContentFragment.clearFromTabClickOf(this.fragment, false);
        // When matchesRequestOf rejects the request, nothing further happens: no statistics and no UI
        // update.
        if (NewsfeedContentFragment.matchesRequestOf(this.fragment, iNetRequest)) {
            this.fragment.requests[0] = null;
            // A jsonValue that is not an object is dropped with no UI update.
            if (jsonValue instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject) jsonValue;
                if (Methods.checkResponse(iNetRequest, jsonObject)) {
                    // The third argument is the constant 20 as text; the last is "1" during a
                    // refresh and "2" otherwise.
                    StatisticsManager.logNewsfeedSync(1, (int) (System.currentTimeMillis() - this.fragment.lastRequestTime), String.valueOf(20), this.fragment.refreshing ? "1" : "2");
                    // The cursor moves forward only after a successful check, so a failed response
                    // leaves the page position where it was.
                    NewsfeedContentFragment.setPageCursorOf(this.fragment, this.fragment.getPageCursor() + 1);
                    JsonArray jsonArray = jsonObject.getJsonArray("feed_list");
                    this.fragment.skipFilter = false;
                    List<NewsfeedItem> items = NewsfeedContentFragment.parseEventsOf(this.fragment, jsonArray);
                    List events = new ArrayList<>();
                    // A null or empty parse clears cachedEvents, and mergeCachedEventsOf then
                    // receives an empty list.
                    if (items == null || items.size() <= 0) {
                        this.fragment.cachedEvents.clear();
                    } else {
                        for (NewsfeedItem item : items) {
                            events.add(NewsfeedEventWrapper.getInstance().createEvent(item, this.fragment));
                        }
                    }
                    NewsfeedContentFragment.mergeCachedEventsOf(this.fragment, events);
                    this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$16$1(this, events, jsonObject));
                    // Only a load that is not a next-page load replaces the stored feed. One
                    // timestamp is used both for the flag check and for the saved pull time, and
                    // the old database copy is cleared before the new one is saved.
                    if (!this.fragment.loadingMore) {
                        Long lastFeedTime = Long.valueOf(new Date().getTime());
                        NewsfeedContentFragment.checkTypeFlagsOf(this.fragment, lastFeedTime.longValue());
                        NewsfeedContentFragment.clearFromDbOf(this.fragment);
                        NewsfeedContentFragment.saveToDbOf(this.fragment);
                        NewsfeedContentFragment.updatePullTimeOf(this.fragment, lastFeedTime.longValue());
                    }
                    this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$16$2(this));
                    return;
                }
                StatisticsManager.logNewsfeedSync(1, -1, String.valueOf(20), this.fragment.refreshing ? "1" : "2");
                this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$16$3(this, jsonObject));
            }
        }
    }
}
