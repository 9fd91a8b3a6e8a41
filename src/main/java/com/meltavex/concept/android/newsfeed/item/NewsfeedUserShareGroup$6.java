/*
 * Click handler that copies the group card's item fields and spans into a ShareGroupCommentModel
 * and opens ShareGroupCommentFragment in the publish fragment's activity.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.comment.ShareGroupCommentFragment;
import com.meltavex.concept.android.comment.ShareGroupCommentModel;

class NewsfeedUserShareGroup$6 implements View.OnClickListener {

    private NewsfeedUserShareGroup group;

    NewsfeedUserShareGroup$6(NewsfeedUserShareGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // The plain content and subtitle span are turned into strings with toString. The literals
        // 0, false, 0 and 1 fill fixed constructor slots, so the argument order must match the
        // constructor exactly.
        ShareGroupCommentModel model = new ShareGroupCommentModel(group.item.getTitle(), group.item.getActorId(), group.item.getActorName(), 0, false, group.getTimeSpan(), group.item.getOriginPageId(), group.item.getCommentCount(), group.item.getDisplayCount(), 0, group.getPlainContent().toString(), group.getSubtitleSpan().toString(), group.item.getType(), group.item.getPublishTime(), group.item.getShareTitle(), group.item.getShareText(), group.item.getShareTime(), group.item.getShareId(), group.item.getActionUrl(), 1, group.item.getSourceId());
        // publishFragment must be non-null here; only the two-argument constructor sets it.
        ShareGroupCommentFragment.launch(group.publishFragment.getActivity(), model);
    }
}
