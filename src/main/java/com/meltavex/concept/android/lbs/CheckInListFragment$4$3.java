/*
 * Runnable that puts the header view on the adapter and refreshes it; posted only when the
 * response carried coordinates.
 */
package com.meltavex.concept.android.lbs;

class CheckInListFragment$4$3 implements Runnable {
    private CheckInListFragment$4 outer;

    CheckInListFragment$4$3(CheckInListFragment$4 response) {
        outer = response;
    }

    public void run() {
        outer.fragment.adapter.setHeaderView(outer.fragment.headerView);
        outer.fragment.updateHeader();
    }
}
