package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.utils.Variables;

class NewsfeedContentFragment$14$1 implements Runnable {
    private NewsfeedContentFragment$14 task;

    NewsfeedContentFragment$14$1(NewsfeedContentFragment$14 task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A zero timestamp means none has been recorded yet. Only a change from a known earlier
        // value triggers clearAllListsOf.
        if (!(this.task.fragment.timestamp == 0 || this.task.fragment.timestamp == Variables.userId)) {
            NewsfeedContentFragment.clearAllListsOf(this.task.fragment);
        }
        this.task.fragment.timestamp = Variables.userId;
        // Skipped while a refresh is already running, so refreshes are not stacked, and while
        // loading the next page, which a refresh would reset to the first.
        if (!this.task.fragment.refreshing && !this.task.fragment.loadingMore) {
            this.task.fragment.startPullRefresh();
            this.task.fragment.emptyErrorView.hide();
        }
    }
}
