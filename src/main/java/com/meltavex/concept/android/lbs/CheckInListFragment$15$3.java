/*
 * Runnable that ends the load-more view's loading state and, for a first search page with no
 * results, turns that view into a footer showing a no-result hint.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.R;

class CheckInListFragment$15$3 implements Runnable {
    private CheckInListFragment$15 outer;
    private int resultCount;

    CheckInListFragment$15$3(CheckInListFragment$15 response, int count) {
        outer = response;
        resultCount = count;
    }

    public void run() {
        outer.fragment.loadMoreView.onLoadFinished();
        if (outer.fragment.searchPage == 1L && resultCount == 0) {
            outer.fragment.adapter.setFooterView(outer.fragment.loadMoreView);
            StringBuilder stringBuilder = new StringBuilder();
            String hint = RenrenApplication.getApplication().getResources().getString(R.string.PoiListFragment_java_7);
            String keyword;
            // A null query shows as empty, giving the hint text followed directly by the closing
            // quote.
            if (outer.query == null) {
                keyword = "";
            } else {
                keyword = outer.query;
            }
            outer.fragment.loadMoreView.setHintText(stringBuilder.append(hint).append(keyword).append("\"").toString());
            outer.fragment.loadMoreView.setProgressVisible(false);
            // Clearing the listener and hiding progress keeps the hint from acting as a load
            // trigger.
            outer.fragment.loadMoreView.setOnLoadListener(null);
        }
    }
}
