/*
 * Click handler that opens the group picture viewer with a preview URL and a full URL, both picked
 * from groupInfo's imageUrl and mainUrl.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.chat.ChatImageViewActivity;

class LbsGroupFeedFragment$34 implements View.OnClickListener {
    private LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$34(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (this.fragment.groupInfo.mainUrl != null) {
            // With a mainUrl but a null or empty imageUrl, mainUrl serves as both preview and full
            // image. Example: imageUrl "" with mainUrl M launches with (M, M).
            if (this.fragment.groupInfo.imageUrl == null || this.fragment.groupInfo.imageUrl.length() == 0) {
                ChatImageViewActivity.launch(this.fragment.activity, this.fragment.groupInfo.mainUrl, this.fragment.groupInfo.mainUrl);
            } else {
                ChatImageViewActivity.launch(this.fragment.activity, this.fragment.groupInfo.imageUrl, this.fragment.groupInfo.mainUrl);
            }
        } else {
            // Without a mainUrl, imageUrl is used for both arguments, and it gets no empty check.
            ChatImageViewActivity.launch(this.fragment.activity, this.fragment.groupInfo.imageUrl, this.fragment.groupInfo.imageUrl);
        }
    }
}
