/*
 * Runnable that hides the flipper view if it is showing; posted once a list response has been
 * processed.
 */
package com.meltavex.concept.android.lbs;

class CheckInListFragment$4$4 implements Runnable {
    private CheckInListFragment$4 outer;

    CheckInListFragment$4$4(CheckInListFragment$4 response) {
        outer = response;
    }

    public void run() {
        if (outer.fragment.isFlipperShowing()) {
            outer.fragment.hideFlipperView();
        }
    }
}
