/*
 * Click handler for a shared-blog card. Unless the card's clickDisabled flag is set, it copies the
 * card's item fields and formatted spans into a ShareBlogCommentModel, adds like and tag data
 * through setLikeInfo, and opens ShareBlogCommentFragment in the activity returned by
 * VarComponent.getActivity.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareBlogCommentFragment;

class NewsfeedUserShareBlog$1 implements View.OnClickListener {

    /**
     * The card's fields are read on each click, so changes made after the listener is attached are
     * seen.
     */
    private NewsfeedUserShareBlog owner;

    NewsfeedUserShareBlog$1(NewsfeedUserShareBlog blog) {
        this.owner = blog;
    }

    @Override
    public void onClick(View view) {
        // When clickDisabled is true the click does nothing: no model is built and no screen
        // opens.
        if (!this.owner.clickDisabled) {
            NewsfeedUserShareBlog blog = this.owner;
            // getCommentCount is passed twice, and literal zeros and false sit in fixed slots. The
            // argument order must match the ShareBlogCommentModel constructor exactly.
            ShareBlogCommentModel model = new ShareBlogCommentModel(blog.item.getTitle(),
            blog.item.getActorName(), 0, false, blog.getTimeSpan(),
            blog.item.getOriginPageId(), blog.item.getCommentCount(),
            blog.item.getDisplayCount(), 0, blog.getPlainContent(),
            blog.item.getModifyName(), blog.item.getModifyTime(),
            blog.item.getPendingImage(), blog.item.getPendingSummary(),
            blog.item.getSourceId(), blog.item.getActorId(),
            blog.item.getCommentCount(), 0, ShareBlogCommentModel.TYPE_1, blog.item.getType());
            NewsfeedItem feedItem = blog.getItem();
            // Like, tag and label data come from the NewsfeedItem returned by getItem, set after
            // construction rather than through the constructor arguments.
            model.setLikeInfo(feedItem.getLikeGid(), feedItem.isExpanded(),
            feedItem.getLikeCount(), feedItem.getActorId(), feedItem.getTagTexts(),
            feedItem.getLabelTexts(), feedItem.getTagLongIds());
            ShareBlogCommentFragment.launch(VarComponent.getActivity(), model);
        }
    }
}
