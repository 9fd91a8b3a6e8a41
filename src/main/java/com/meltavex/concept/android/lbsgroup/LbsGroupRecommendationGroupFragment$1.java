/*
 * Runnable that shows the fragment's flipper view if one is attached (flag true) or hides it if it
 * is showing (flag false). setLoadingState queues it with true on first load and with false after
 * every response.
 */
package com.meltavex.concept.android.lbsgroup;

class LbsGroupRecommendationGroupFragment$1 implements Runnable {
    private LbsGroupRecommendationGroupFragment fragment;
    private boolean refresh;

    LbsGroupRecommendationGroupFragment$1(LbsGroupRecommendationGroupFragment fragment, boolean z) {
        this.fragment = fragment;
        this.refresh = z;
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
