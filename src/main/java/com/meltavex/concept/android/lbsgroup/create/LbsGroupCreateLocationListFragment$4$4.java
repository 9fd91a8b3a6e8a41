/*
 * Hides the flipper view if it is showing. Run on the UI thread after each successful local-list
 * response.
 */
package com.meltavex.concept.android.lbsgroup.create;

class LbsGroupCreateLocationListFragment$4$4 implements Runnable {
    private LbsGroupCreateLocationListFragment$4 parent;

    LbsGroupCreateLocationListFragment$4$4(LbsGroupCreateLocationListFragment$4 o) {
        this.parent = o;
    }

    @Override
    public void run() {
        if (this.parent.fragment.isFlipperShowing()) {
            this.parent.fragment.hideFlipperView();
        }
    }
}
