/*
 * Runnable that ends the pull-refresh view's loading state after a load-more response.
 */
package com.meltavex.concept.android.lbs;

class CheckInListFragment$4$5 implements Runnable {
    private CheckInListFragment$4 outer;

    CheckInListFragment$4$5(CheckInListFragment$4 response) {
        outer = response;
    }

    public void run() {
        outer.fragment.pullRefresh.onLoadFinished();
    }
}
