/*
 * Runnable that shows or hides the fragment's flipper view. With refresh true it shows the flipper
 * if one exists; otherwise it hides the flipper only when it is currently showing.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

class LbsGroupFeedFragment$36 implements Runnable {
    private LbsGroupFeedFragment fragment;
    private boolean refresh;

    LbsGroupFeedFragment$36(LbsGroupFeedFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (this.refresh) {
            if (this.fragment.hasFlipperView()) {
                this.fragment.showFlipperView();
            }
        } else if (this.fragment.isFlipperShowing()) {
            this.fragment.hideFlipperView();
        }
    }
}
