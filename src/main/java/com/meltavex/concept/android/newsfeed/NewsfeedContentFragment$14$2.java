/*
 * UI step posted after the parent task loads records; when no next page is loading, it calls
 * updateRefreshingOf with false, then shows the flipper view if one exists and no refresh is
 * running.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedContentFragment$14$2 implements Runnable {
    private NewsfeedContentFragment$14 task;

    NewsfeedContentFragment$14$2(NewsfeedContentFragment$14 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!this.task.fragment.loadingMore) {
            NewsfeedContentFragment.updateRefreshingOf(this.task.fragment, false);
        }
        if (!this.task.fragment.loadingMore && this.task.fragment.hasFlipperView() && !this.task.fragment.refreshing) {
            this.task.fragment.showFlipperView();
        }
    }
}
