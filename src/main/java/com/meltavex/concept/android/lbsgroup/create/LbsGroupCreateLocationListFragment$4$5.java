/*
 * Stops the local load-more spinner. Run only for load-more responses while localLoadMore exists.
 */
package com.meltavex.concept.android.lbsgroup.create;

class LbsGroupCreateLocationListFragment$4$5 implements Runnable {
    private LbsGroupCreateLocationListFragment$4 parent;

    LbsGroupCreateLocationListFragment$4$5(LbsGroupCreateLocationListFragment$4 o) {
        this.parent = o;
    }

    @Override
    public void run() {
        this.parent.fragment.localLoadMore.stopLoading();
    }
}
