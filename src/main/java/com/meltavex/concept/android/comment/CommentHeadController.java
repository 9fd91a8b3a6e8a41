package com.meltavex.concept.android.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.newsfeed.ImageViewSetting;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.view.FlipImageLayout;
import com.meltavex.concept.android.view.IconImageView;
import com.meltavex.concept.android.view.SplitViewAttrs;

/**
 * The header of a comment page, built from the feed card layout (newsfeed_item): it styles the
 * header's rows like a feed card through NewsFeedAssembler and shows the like row.
 */
public class CommentHeadController {
    private final Context context;
    private final BaseCommentFragment fragment;
    private final NewsfeedHolder holder;
    private final View headerRoot;
    private LikeData likeData;

    public CommentHeadController(Context context, View headerRoot, BaseCommentFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.headerRoot = headerRoot;
        this.holder = new NewsfeedHolder(headerRoot);
    }

    public final NewsfeedHolder getHeaderView() {
        return holder;
    }

    public final BaseCommentFragment getFragment() {
        return fragment;
    }

    /**
     * Lays the header's rows out as a comment-page card and shows the header (the pages inflate it
     * invisible until it is bound). hasQuote shows the quoted (forwarded or shared) part;
     * pictureType tells whether the card carries no, one or several pictures.
     */
    public final void updateHeadState(boolean hasQuote, NewsFeedAssembler.PictureType pictureType) {
        headerRoot.setVisibility(View.VISIBLE);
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

    /**
     * A tap on the quoted (shared) part of the header calls listener.
     */
    public final void setLinkClickListener(View.OnClickListener listener) {
        if (holder.shareLayout != null) {
            holder.shareLayout.setOnClickListener(listener);
        }
    }

    /**
     * Shows the header pictures in its flip layout the way the feed list does: one page per url,
     * each sized from its width and height (0 when unknown), a GIF mark where gifFlags holds 1,
     * and listeners[i] on picture i. No urls, or the no-picture image mode, hide the layout.
     *
     * @param attached   the pictures belong to a quoted (shared) object
     * @param feedType   feed type used to pick the url of the right size
     * @param singleItem the page shows one item, which keeps the small margins and fast flips
     * @param needWebp   load the webp form of each url
     */
    public final void setPhotos(boolean attached, int feedType, boolean singleItem, boolean needWebp,
            String[] urls, int[] gifFlags, int[] widths, int[] heights, View.OnClickListener[] listeners) {
        FlipImageLayout flipImage = holder.flipImage;
        if (flipImage == null) {
            return;
        }
        NewsFeedImageController controller = NewsFeedImageController.getInstance();
        if (urls == null || urls.length == 0 || controller.getCurrentImageMode() == 1) {
            flipImage.setVisibility(View.GONE);
            return;
        }
        flipImage.setVisibility(View.VISIBLE);
        int count = urls.length;
        flipImage.setImageCountAndMode(count, 2, urls, singleItem);
        if (count > 1) {
            flipImage.setLeftMargin(attached ? SplitViewAttrs.multiImageMarginAttached
                    : SplitViewAttrs.multiImageMarginSmall);
        }
        for (int i = 0; i < count; i++) {
            int width = widths != null && i < widths.length ? widths[i] : 0;
            int height = heights != null && i < heights.length ? heights[i] : 0;
            ImageViewSetting setting = controller.getViewSettingForSize(width, height, attached, count > 1,
                    NewsFeedAssembler.EventSource.FROM_COMMENT, singleItem);
            String url = TextUtils.isEmpty(urls[i]) ? "" : NewsFeedImageController.getImageUrl(feedType, urls[i],
                    width, setting.targetWidth);
            boolean gif = gifFlags != null && i < gifFlags.length && gifFlags[i] == 1;
            flipImage.setImageFromSetting(url, i,
                    gif ? IconImageView.IconType.GIF_ICON : IconImageView.IconType.NO_ICON, setting);
            flipImage.setNeedWebp(needWebp);
            if (listeners != null && i < listeners.length) {
                flipImage.setImageViewOnClickListener(i, listeners[i]);
            }
        }
    }
}
