/*
 * Click handler that shows the group picture full screen with its title hidden. It passes imageUrl
 * together with mainUrl when mainUrl exists, and otherwise passes imageUrl twice.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.chat.ChatImageViewActivity;

class LbsGroupFeedFragment$32 implements View.OnClickListener {
    private LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$32(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Only null is tested, so an empty mainUrl still takes the first branch.
        if (this.fragment.groupInfo.mainUrl != null) {
            ChatImageViewActivity.launchHidingTitle(this.fragment.activity, this.fragment.groupInfo.imageUrl, this.fragment.groupInfo.mainUrl, true);
        } else {
            ChatImageViewActivity.launchHidingTitle(this.fragment.activity, this.fragment.groupInfo.imageUrl, this.fragment.groupInfo.imageUrl, true);
        }
    }
}
