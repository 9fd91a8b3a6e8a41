/*
 * Click handler that opens the mini publisher for the blog card through the static openPublisher
 * helper, with a fixed MiniPublisherMode.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class NewsfeedUserShareBlog$4 implements View.OnClickListener {

    private NewsfeedUserShareBlog blog;

    NewsfeedUserShareBlog$4(NewsfeedUserShareBlog blog) {
        this.blog = blog;
    }

    @Override
    public void onClick(View view) {
        // A new mode is built on each click; its first argument is true here, while the group
        // card's matching listener passes false.
        MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
        NewsfeedUserShareBlog.openPublisher(blog, mode, false);
    }
}
