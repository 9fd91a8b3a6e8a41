/*
 * UI step for events rebuilt from the database cache: it appends them to the fragment, hides the
 * flipper, and decides whether more can be loaded.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.utils.json.JsonArray;

import java.util.List;

class NewsfeedContentFragment$14$4 implements Runnable {
    private JsonArray feedArray;
    private List items;
    private NewsfeedContentFragment$14 task;

    NewsfeedContentFragment$14$4(NewsfeedContentFragment$14 task, List items, JsonArray feedArray) {
        this.task = task;
        this.items = items;
        this.feedArray = feedArray;
    }

    @Override
    public void run() {
        NewsfeedContentFragment.appendEventsOf(this.task.fragment, this.items);
        if (this.task.fragment.isFlipperShowing()) {
            this.task.fragment.hideFlipperView();
        }
        // The test counts raw stored JSON entries, not the rebuilt list, so entries dropped during
        // parsing still count; for example, 16 stored entries enable loading more even if only 10
        // events were built.
        if (this.feedArray.size() > 15) {
            this.task.fragment.setLoadingState(true);
        } else {
            this.task.fragment.setLoadingState(false);
        }
        if (this.task.fragment.refreshOnStart) {
            NewsfeedContentFragment.clearRefreshOnStartOf(this.task.fragment, false);
            NewsfeedContentFragment.loadFeedListOf(this.task.fragment, this.task.response);
            return;
        }
        NewsfeedContentFragment.updateRefreshingOf(this.task.fragment, true);
    }
}
