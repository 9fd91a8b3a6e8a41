/*
 * Click handler that opens the group barcode management screen, passing the group's id, name, head
 * image URL and group number in a bundle.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupManageBarcodeFragment;

class LbsGroupFeedFragment$37$1 implements View.OnClickListener {
    private LbsGroupFeedFragment$37 host;

    LbsGroupFeedFragment$37$1(LbsGroupFeedFragment$37 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The values are read from groupInfo on each click, not when the handler is created, so
        // they reflect the group as it is at that moment.
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", this.host.fragment.groupInfo.groupId);
        bundle.putString("group_name", this.host.fragment.groupInfo.groupName);
        bundle.putString("group_head_img_url", this.host.fragment.groupInfo.imageUrl);
        bundle.putString("group_number", this.host.fragment.groupInfo.groupNumber);
        LbsGroupManageBarcodeFragment.launch(this.host.fragment.activity, bundle);
    }
}
