/*
 * Click handler that makes the fragment's group, by its group id, the upload target on the host
 * activity, and then logs an album statistics event with the code "1".
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class LbsGroupFeedFragment$30 implements View.OnClickListener {
    private LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$30(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.getActivity().setUploadTarget(this.fragment, this.fragment.groupInfo.groupId);
        StatisticsManager.logGAlbum("1");
    }
}
