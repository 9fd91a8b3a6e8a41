/*
 * Click handler that opens the group feed for the item's publish-time value in the publish
 * fragment's activity when the card has a publish fragment; with none, the click does nothing.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;

class NewsfeedUserShareGroup$1 implements View.OnClickListener {

    private NewsfeedUserShareGroup group;

    NewsfeedUserShareGroup$1(NewsfeedUserShareGroup group) {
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
