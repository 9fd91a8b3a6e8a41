/*
 * Runnable queued by the request callback when the server's error_code is -97 or -99. It ends the
 * list's refresh with the network_exception string as the error text.
 */
package com.meltavex.concept.android.lbsgroup;

import com.meltavex.concept.android.R;

class LbsGroupRecommendationGroupFragment$2$1 implements Runnable {
    private LbsGroupRecommendationGroupFragment$2 owner;

    LbsGroupRecommendationGroupFragment$2$1(LbsGroupRecommendationGroupFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.listView.refreshError(this.owner.fragment.getResources2().getString(R.string.network_exception));
    }
}
