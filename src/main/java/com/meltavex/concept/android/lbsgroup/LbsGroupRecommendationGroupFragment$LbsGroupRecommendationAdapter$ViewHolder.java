/*
 * Holds the five views found in one inflated group_recommendation_item row. getView stores it as
 * the row's tag, so a recycled row skips the findViewById lookups.
 */
package com.meltavex.concept.android.lbsgroup;

import android.widget.ImageView;
import android.widget.TextView;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder {
    ImageView avatar;
    ImageView badge;
    TextView descText;
    TextView memberCountText;
    TextView nameText;
    private LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter;

    LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder(LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter) {
    }
}
