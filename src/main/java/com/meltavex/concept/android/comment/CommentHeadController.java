package com.meltavex.concept.android.comment;

import android.content.Context;
import android.view.View;

import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;

/**
 * The header of a comment page, built from the feed card layout (newsfeed_item): it styles the
 * header's rows like a feed card through NewsFeedAssembler and shows the like row.
 */
public class CommentHeadController {
    private final Context context;
    private final BaseCommentFragment fragment;
    private final NewsfeedHolder holder;
    private LikeData likeData;

    public CommentHeadController(Context context, View headerRoot, BaseCommentFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.holder = new NewsfeedHolder(headerRoot);
    }

    public final NewsfeedHolder getHeaderView() {
        return holder;
    }

    public final BaseCommentFragment getFragment() {
        return fragment;
    }

    /**
     * Lays the header's rows out as a comment-page card. hasQuote shows the quoted (forwarded or
     * shared) part; pictureType tells whether the card carries no, one or several pictures.
     */
    public final void updateHeadState(boolean hasQuote, NewsFeedAssembler.PictureType pictureType) {
        if (holder.shareLayout != null) {
            holder.shareLayout.setVisibility(hasQuote ? View.VISIBLE : View.GONE);
        }
        holder.getAssembler().layoutItems(true, pictureType, NewsFeedAssembler.EventSource.FROM_COMMENT, false);
    }

    public final void setLikeData(LikeData likeData) {
        this.likeData = likeData;
    }

    /**
     * Shows the like count in the header's like row, or hides the row while nobody likes it.
     */
    public final void updateLikeView() {
        if (holder.likeText == null) {
            return;
        }
        int count = likeData == null ? 0 : likeData.getCount();
        if (count > 0) {
            holder.likeText.setText(String.valueOf(count));
            holder.likeText.setVisibility(View.VISIBLE);
        } else {
            holder.likeText.setVisibility(View.GONE);
        }
    }
}
