/*
 * Click handler that opens the mini publisher for the group card through its static openPublisher
 * helper, building a new MiniPublisherMode whose first argument is false.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class NewsfeedUserShareGroup$2 implements View.OnClickListener {

    private NewsfeedUserShareGroup group;

    NewsfeedUserShareGroup$2(NewsfeedUserShareGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        MiniPublisherMode mode = new MiniPublisherMode(false, 100, false, true, null, false, -1, -1);
        NewsfeedUserShareGroup.openPublisher(group, mode, true);
    }
}
