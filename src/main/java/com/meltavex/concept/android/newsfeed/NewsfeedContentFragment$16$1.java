/*
 * UI step after a successful feed response: it appends the parsed events to the fragment and sets
 * the loading state from the response's has_more field.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.utils.json.JsonObject;

import java.util.List;

class NewsfeedContentFragment$16$1 implements Runnable {
    private JsonObject json;
    private List items;
    private NewsfeedContentFragment$16 holder;

    NewsfeedContentFragment$16$1(NewsfeedContentFragment$16 holder, List items, JsonObject json) {
        this.holder = holder;
        this.items = items;
        this.json = json;
    }

    @Override
    public void run() {
        if (this.holder.fragment.refreshing) {
            // During a refresh, clearListsAndAdapterOf runs before the new events are handed over.
            NewsfeedContentFragment.clearListsAndAdapterOf(this.holder.fragment);
        }
        NewsfeedContentFragment.appendEventsOf(this.holder.fragment, this.items);
        String hasMoreText = "has more\uff1a " + this.json.getNum("has_more");
        // Loading more is enabled only when has_more is exactly 1; 0, 2 or any other value
        // disables it.
        this.holder.fragment.setLoadingState(this.json.getNum("has_more") == 1L);
    }
}
