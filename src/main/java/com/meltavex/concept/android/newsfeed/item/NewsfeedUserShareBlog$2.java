package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareBlogContentFragment;
import com.meltavex.concept.utils.DateFormat;

class NewsfeedUserShareBlog$2 implements View.OnClickListener {

    private NewsfeedUserShareBlog blog;

    NewsfeedUserShareBlog$2(NewsfeedUserShareBlog blog) {
        this.blog = blog;
    }

    @Override
    public void onClick(View view) {
        if (!blog.clickDisabled)
        {
            // Unless clickDisabled is set, this opens the share-blog content screen with the
            // item's actor, source, pending image and summary, and the pending time formatted for
            // lists. The quoted text is built as "//" + name span + ":" + plain content, so a name
            // span "A" and content "hi" give "//A:hi".
            ShareBlogContentFragment.startShareBlog(VarComponent.getActivity(), blog.item.getActorId(), blog.item.getActorName(), blog.item.getSourceId(), blog.item.getPendingImage(), blog.item.getPendingSummary(), DateFormat.formatListTime(blog.item.getPendingTime()), 0, (new StringBuilder("//")).append(blog.getNameSpan()).append(":").append(blog.getPlainContent()).toString(), blog.item.getType());
        }
    }
}
