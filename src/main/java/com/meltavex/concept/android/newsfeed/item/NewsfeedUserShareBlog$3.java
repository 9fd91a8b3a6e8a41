/*
 * Click handler that calls the blog card's forward with type 1, the item's source and actor ids,
 * and two fixed label strings.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.service.VarComponent;

class NewsfeedUserShareBlog$3 implements View.OnClickListener {

    private NewsfeedUserShareBlog blog;

    NewsfeedUserShareBlog$3(NewsfeedUserShareBlog blog) {
        this.blog = blog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the comment and content listeners, this one does not check clickDisabled.
        blog.forward(VarComponent.getActivity(), 1, blog.item.getSourceId(), blog.item.getActorId(), "\u5206\u4eab\u65e5\u5fd7", "\u5206\u4eab");
    }
}
