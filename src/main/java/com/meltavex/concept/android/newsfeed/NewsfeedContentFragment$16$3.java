/*
 * UI step for a response that failed checkResponse. All of its work happens only when
 * Methods.isSessionExpired holds for the response JSON: ending the refresh, reporting the error on
 * the list, and showing the empty view.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

class NewsfeedContentFragment$16$3 implements Runnable {
    private JsonObject json;
    private NewsfeedContentFragment$16 holder;

    NewsfeedContentFragment$16$3(NewsfeedContentFragment$16 holder, JsonObject json) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public void run() {
        if (Methods.isSessionExpired(this.json)) {
            if (this.holder.fragment.isFlipperShowing()) {
                this.holder.fragment.hideFlipperView();
            }
            NewsfeedContentFragment.updateRefreshingOf(this.holder.fragment, true);
            this.holder.fragment.feedListView.refreshError(this.holder.fragment.feedType);
            // During a next-page load, loading more is enabled again and the load-more footer is
            // completed.
            if (this.holder.fragment.loadingMore) {
                this.holder.fragment.setLoadingState(true);
                this.holder.fragment.feedListView.notifyLoadMoreComplete();
            }
            // With no events, the full empty-error view is shown. Otherwise the list stays
            // visible, and a default network error is shown only when no refresh is running.
            if (this.holder.fragment.events.size() == 0) {
                this.holder.fragment.emptyErrorView.show();
                this.holder.fragment.emptyErrorView.showDefaultError();
            } else {
                this.holder.fragment.emptyErrorView.hide();
                if (!this.holder.fragment.refreshing) {
                    Methods.showDefaultNetError();
                }
            }
        }
    }
}
