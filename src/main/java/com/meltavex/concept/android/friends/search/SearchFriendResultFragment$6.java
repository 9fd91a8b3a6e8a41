package com.meltavex.concept.android.friends.search;

import android.text.TextUtils;

import com.meltavex.concept.android.utils.Methods;

/**
 * Refreshes the views after every response: hides the flipper, fills the empty view, sets the
 * footer from hasMore, and shows any server error as a toast.
 */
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

        // The empty view appears only when the adapter holds nothing. A failure on a later page
        // keeps the list and shows only the toast.
        if (this.fragment.adapter.getCount() <= 0) {
            this.fragment.emptyView.setVisibility(0);
            if (this.fragment.hasError) {
                this.fragment.emptyIcon.setImageResource(2130837891);
                this.fragment.emptyText.setText(2131165712);
            } else {
                this.fragment.emptyIcon.setImageResource(2130838972);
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
