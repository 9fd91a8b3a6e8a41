/*
 * Presents a newsfeed entry for a profile head photo change as a text-only item with a fixed title
 * and no body text, content binding or comment posting. onHolderBound makes the tail open the
 * photo comment screen and the first flip image open the photo viewer, and clears the item-view
 * click. The viewer listener is built lazily by getSecondaryClickListener and kept in
 * clickListener. onPrepare adds the block and delete actions under the same actor rules as the
 * blog item.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.PhotoCommentModel;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.photo.PhotoCommentFragment;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedUserHeadPhotoUpdate extends NewsfeedEvent {
    /**
     * Created on the first getSecondaryClickListener call and reused afterwards; it reads the
     * inherited item at click time rather than when created.
     */
    private View.OnClickListener clickListener;
    
    private NewsfeedUserHeadPhotoUpdate(NewsfeedItem parent) {
        super(parent);
    }

    public NewsfeedUserHeadPhotoUpdate(NewsfeedItem parent, MiniPublishFragment container) {
        super(parent, container);
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        // No body text is built for this type; null is returned instead of an empty builder.
        return null;
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
    }

    /**
     * Left empty, so a comment request on this item sends nothing and the response is never
     * invoked.
     */
    @Override
    public final void requestComment(Message msg, INetResponse response) {
    }

    @Override
    protected final boolean isTextOnly() {
        return true;
    }

    @Override
    public final void onHolderBound(NewsfeedHolder holder) {
        holder.tailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    // getThumbnailIds() must hold at least one id, since index 0 is read here and
                    // again in the viewer listener.
                    PhotoCommentModel model = new PhotoCommentModel(item
                            .getTitle(), item.getActorName(), item.getActorId(),
                            0, false,  getTimeSpan(), item.getOriginPageId(), item
                                    .getCommentCount(), item.getDisplayCount(), 0,
                            item.getImageUrls(), item.getTagUrls(), item
                                    .getTagNames(), item.getThumbnailIds()[0],
                            null, item.getPendingImage(), item
                                    .getPoiId(), item.getPoiPid(),
                            item.getPoiName(), item.getPoiAddress(),
                            item.getLongitude(), item.getLatitude(),
                            item.getSourceId(), false, item.getType());
                    // Shadows the inherited item, as in the blog item: the model above uses the
                    // field, while the like and extra info below use getItem().
                    NewsfeedItem item = getItem();
                    model.setLikeInfo(item.getLikeGid(), item.isExpanded(), item
                            .getLikeCount(), item.getActorId(), item.getTagTexts(),
                            item.getLabelTexts(), item.getTagLongIds());
                    // The setters take item fields as they stand: the selected index from
                    // getSingleImageWidth, the page index from getSingleImageHeight, and the tag
                    // ids from getPictureSizes.
                    model.setSelectedIndex(item.getSingleImageWidth());
                    model.setPageIndex(item.getSingleImageHeight());
                    model.setExtraInfo(item.getFooterText());
                    model.setTagIds(item.getPictureSizes());

                    PhotoCommentFragment.startFromModel(VarComponent.getActivity(), model);
                }
            }
        });
        holder.flipImage.setImageViewOnClickListener(0, getSecondaryClickListener());
        // Clears any listener an earlier binding left on the item view, so only the tail and the
        // first image react to taps.
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public final void bindViews(NewsfeedHolder holder, Context newsfeedFragment) {
        super.bindViews(holder, newsfeedFragment);

        // These run after super.bindViews so the fixed title string and its visibility override
        // whatever the base binding set.
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(R.string.NewsfeedUserHeadPhotoUpdate_java_1);
    }

    @Override
    protected final void onPrepare() {
        // Same rule as the blog item: the block action is offered only for unread items whose
        // cursor is not Variables.userId.
        if (!item.isRead() && item.getActorId() != Variables.userId) {
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }

        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            extraMap.put(shareLabel, createDeleteListener());
        }
    }
    
    @Override
    protected final OnClickListener getSecondaryClickListener() {
        if (clickListener == null) {
            clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickDisabled) {
                    ((RenrenApplication) VarComponent.getActivity().getApplication()).setCachedBitmap(Methods.getBitmapFromImageView(v));
                    RenrenPhotoActivity.launchPhoto(VarComponent.getActivity(), item.getActorId(),
                            item.getActorName(), 0L, null, item.getThumbnailIds()[0], 0, v);
                    }
                }
            };
        }
        return clickListener;
    }
    
}
