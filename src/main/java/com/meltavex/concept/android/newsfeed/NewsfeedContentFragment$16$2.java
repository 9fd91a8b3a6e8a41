/*
 * Last UI step of a successful response: it finishes the load-more indicator, hides the flipper,
 * and, when no next-page load is running, ends the pull refresh.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedContentFragment$16$2 implements Runnable {
    private NewsfeedContentFragment$16 holder;

    NewsfeedContentFragment$16$2(NewsfeedContentFragment$16 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // updateRefreshingOf runs only while refreshing is false, and the same guarded call
        // follows again after the flipper is hidden.
        if (!this.holder.fragment.refreshing) {
            NewsfeedContentFragment.updateRefreshingOf(this.holder.fragment, true);
        }
        this.holder.fragment.feedListView.notifyLoadMoreComplete();
        String costText = "loadData cost " + (System.currentTimeMillis() - this.holder.fragment.beginTime);
        if (this.holder.fragment.isFlipperShowing()) {
            this.holder.fragment.hideFlipperView();
        }
        if (!this.holder.fragment.refreshing) {
            NewsfeedContentFragment.updateRefreshingOf(this.holder.fragment, true);
        }
        if (!this.holder.fragment.loadingMore) {
            // refreshComplete is skipped during a next-page load, because that load has no pull
            // refresh to end.
            this.holder.fragment.feedListView.refreshComplete();
        }
    }
}
