/*
 * Runnable that hides the flipper view when it is showing, leaving the screen unchanged otherwise.
 */
package com.meltavex.concept.android.lbs;

class CheckInListFragment$8 implements Runnable {
    private CheckInListFragment fragment;

    CheckInListFragment$8(CheckInListFragment checkInListFragment) {
        fragment = checkInListFragment;
    }

    public void run() {
        if (fragment.isFlipperShowing()) {
            fragment.hideFlipperView();
        }
    }
}
