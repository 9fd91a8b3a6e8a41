/*
 * Refreshes the fragment after each search response and runs on the application handler. It hides
 * the flipper view if it is showing, and shows the empty view when the adapter has no rows. It
 * then ends the list's refresh state, shows or hides the footer by hasMore, and toasts a non-empty
 * error message when hasError is set.
 */
package com.meltavex.concept.android.friends.search;

import android.text.TextUtils;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;
import android.view.View;

class SearchFriendResultFragment$6 implements Runnable {
    private SearchFriendResultFragment fragment;

    SearchFriendResultFragment$6(SearchFriendResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.hasFlipperView() && this.fragment.isFlipperShowing()) {
            this.fragment.hideFlipperView();
        }

        // The rows posted just before this runnable have already been applied, so an empty count
        // here means no results.
        if (this.fragment.adapter.getCount() <= 0) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            if (this.fragment.hasError) {
                this.fragment.emptyIcon.setImageResource(R.drawable.common_ic_wuwangluo);
                this.fragment.emptyText.setText(R.string.network_exception);
            } else {
                this.fragment.emptyIcon.setImageResource(R.drawable.vc_0_0_1_newsfeed_error_no_content);
                this.fragment.showKeyword(this.fragment.searchKey);
            }
        }

        this.fragment.listView.refreshComplete();
        if (this.fragment.hasMore) {
            this.fragment.listView.setShowFooter();
        } else {
            this.fragment.listView.setHideFooter();
        }

        if (this.fragment.hasError && !TextUtils.isEmpty(this.fragment.errorMessage)) {
            Methods.showToast(this.fragment.errorMessage, false);
        }

    }
}
