/*
 * Runnable queued after every recommend-groups response, successful or not, to end the list's
 * pull-down refresh through refreshComplete.
 */
package com.meltavex.concept.android.lbsgroup;

class LbsGroupRecommendationGroupFragment$2$2 implements Runnable {
    private LbsGroupRecommendationGroupFragment$2 owner;

    LbsGroupRecommendationGroupFragment$2$2(LbsGroupRecommendationGroupFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.listView.refreshComplete();
    }
}
