/*
 * Click handler with the same body as the attach-layout listener: if a publish fragment is present
 * it opens the group feed for the item's publish-time value, otherwise it does nothing.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;

class NewsfeedUserShareGroup$4 implements View.OnClickListener {

    private NewsfeedUserShareGroup group;

    NewsfeedUserShareGroup$4(NewsfeedUserShareGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        if (group.publishFragment != null)
        {
            LbsGroupFeedFragment.openGroupFeed(group.publishFragment.getActivity(), group.item.getPublishTime(), null);
        }
    }
}
