/*
 * Hides the flipper view only when it is currently showing.
 */
package com.meltavex.concept.android.lbsgroup.create;

class LbsGroupCreateLocationListFragment$6 implements Runnable {
    private LbsGroupCreateLocationListFragment fragment;

    LbsGroupCreateLocationListFragment$6(LbsGroupCreateLocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isFlipperShowing()) {
            this.fragment.hideFlipperView();
        }
    }
}
