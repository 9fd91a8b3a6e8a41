/*
 * Runnable queued last by each response to pick the error overlay from the adapter's row count.
 * Zero rows calls showNetworkError; one or more calls showNoContent(false).
 */
package com.meltavex.concept.android.lbsgroup;

import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;

class LbsGroupRecommendationGroupFragment$3 implements Runnable {
    private LbsGroupRecommendationGroupFragment fragment;

    LbsGroupRecommendationGroupFragment$3(LbsGroupRecommendationGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.adapter.getCount() <= 0) {
            ErrorMessageUtils.showNetworkError(this.fragment.context, true, false, true, 13);
        } else {
        	ErrorMessageUtils.showNoContent(false);
        }
    }
}
