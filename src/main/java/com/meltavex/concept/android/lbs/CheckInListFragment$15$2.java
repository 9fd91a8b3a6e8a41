/*
 * Runnable run when the search has no further pages; it removes the footer unless this was a first
 * page with zero results, which is left for the hint runnable.
 */
package com.meltavex.concept.android.lbs;

import android.view.View;

class CheckInListFragment$15$2 implements Runnable {
    private CheckInListFragment$15 outer;
    private int resultCount;

    CheckInListFragment$15$2(CheckInListFragment$15 response, int count) {
        outer = response;
        resultCount = count;
    }

    public void run() {
        if (outer.fragment.searchPage != 1L || resultCount > 0) {
            outer.fragment.adapter.setFooterView((View) null);
        }
    }
}
