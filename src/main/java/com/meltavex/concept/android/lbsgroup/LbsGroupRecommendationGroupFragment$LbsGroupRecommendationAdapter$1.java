/*
 * Row click listener that getView builds anew at every bind, so a recycled row opens the group it
 * now shows. On click it reads that position's group id and opens the group's GROUP_FEED tab
 * through LbsGroupFeedFragment.openGroupTab, with the recommend and square statistics values.
 */
package com.meltavex.concept.android.lbsgroup;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupTab;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$1 implements View.OnClickListener {
    private LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter;
    private int position;

    LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$1(LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        LbsGroupFeedFragment.openGroupTab(this.adapter.fragment.getActivity(), this.adapter.getGroupItem(this.position).getGroupInfo().groupId, false, StatisticsEnum.ClickTypeToGroupProfile.recommend, StatisticsEnum.ClickTypeApplyToGroup.square, LbsGroupTab.GROUP_FEED);
    }
}
