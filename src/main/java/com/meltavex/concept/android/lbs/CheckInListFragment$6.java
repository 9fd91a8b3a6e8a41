/*
 * Runnable that hides the flipper view if it is showing and does nothing otherwise.
 */
package com.meltavex.concept.android.lbs;

class CheckInListFragment$6 implements Runnable {
    private CheckInListFragment fragment;

    CheckInListFragment$6(CheckInListFragment checkInListFragment) {
        fragment = checkInListFragment;
    }

    public void run() {
        if (fragment.isFlipperShowing()) {
            fragment.hideFlipperView();
        }
    }
}
