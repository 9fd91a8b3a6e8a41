/*
 * UI step used when the fragment already holds events in memory: it hands them to the adapter,
 * hides the flipper, and sets the loading state from the number of events.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedContentFragment$14$3 implements Runnable {
    private NewsfeedContentFragment$14 task;

    NewsfeedContentFragment$14$3(NewsfeedContentFragment$14 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.adapter.setEventsAndNotify(this.task.fragment.events);
        if (this.task.fragment.isFlipperShowing()) {
            this.task.fragment.hideFlipperView();
        }
        // Loading more is enabled only above 15 events: 16 events give true, and 15 give false.
        if (this.task.fragment.events.size() > 15) {
            this.task.fragment.setLoadingState(true);
        } else {
            this.task.fragment.setLoadingState(false);
        }
        // Cached data still goes through loadFeedListOf with the response. The early return skips
        // updateRefreshingOf.
        if (this.task.fragment.refreshOnStart) {
            // refreshOnStart is cleared before the response is passed on, so the start refresh is
            // handled in this step.
            NewsfeedContentFragment.clearRefreshOnStartOf(this.task.fragment, false);
            NewsfeedContentFragment.loadFeedListOf(this.task.fragment, this.task.response);
            return;
        }
        NewsfeedContentFragment.updateRefreshingOf(this.task.fragment, true);
    }
}
