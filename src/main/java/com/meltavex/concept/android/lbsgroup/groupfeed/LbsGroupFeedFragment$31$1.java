/*
 * Delayed task that closes the feed screen by calling goBack on the fragment's activity, and skips
 * that when the activity is null.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

class LbsGroupFeedFragment$31$1 implements Runnable {
    private LbsGroupFeedFragment$31 host;

    LbsGroupFeedFragment$31$1(LbsGroupFeedFragment$31 host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (this.host.fragment.activity != null) {
            this.host.fragment.activity.goBack();
        }
    }
}
