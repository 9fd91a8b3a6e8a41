/*
 * Click handler that calls the blog card's forward with type 1 and the item's source and actor
 * ids. It differs from the repost listener only in its two label strings and, like it, ignores
 * clickDisabled.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.service.VarComponent;

class NewsfeedUserShareBlog$5 implements View.OnClickListener {

    private NewsfeedUserShareBlog blog;

    NewsfeedUserShareBlog$5(NewsfeedUserShareBlog blog) {
        this.blog = blog;
    }

    @Override
    public void onClick(View view) {
        blog.forward(VarComponent.getActivity(), 1, blog.item.getSourceId(), blog.item.getActorId(), "\u6536\u85cf\u65e5\u5fd7", "\u6536\u85cf");
    }
}
