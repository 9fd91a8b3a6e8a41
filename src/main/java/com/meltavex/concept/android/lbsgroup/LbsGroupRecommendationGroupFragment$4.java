/*
 * Runnable queued by showGroups that hands the parsed list to the adapter, which copies it into
 * its own list and notifies the list view.
 */
package com.meltavex.concept.android.lbsgroup;

import java.util.List;

class LbsGroupRecommendationGroupFragment$4 implements Runnable {
    private LbsGroupRecommendationGroupFragment fragment;
    private List list;

    LbsGroupRecommendationGroupFragment$4(LbsGroupRecommendationGroupFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        this.fragment.adapter.setItems(this.list);
    }
}
