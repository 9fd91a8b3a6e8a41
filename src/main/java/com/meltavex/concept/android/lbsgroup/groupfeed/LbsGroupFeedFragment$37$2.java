/*
 * Click handler that opens the group location screen with the group's name, place name, latitude,
 * longitude and image URL, read from groupInfo at click time.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupLocationActivity;

class LbsGroupFeedFragment$37$2 implements View.OnClickListener {
    private LbsGroupFeedFragment$37 host;

    LbsGroupFeedFragment$37$2(LbsGroupFeedFragment$37 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        LbsGroupLocationActivity.launch(0, this.host.fragment.activity, this.host.fragment.groupInfo.groupName, this.host.fragment.groupInfo.poiName, this.host.fragment.groupInfo.latitude, this.host.fragment.groupInfo.longitude, this.host.fragment.groupInfo.imageUrl);
    }
}
