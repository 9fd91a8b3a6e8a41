/*
 * Adapts a page head-photo update to NewsfeedEvent as a text-only, forwardable item with no body
 * text, no content binding and no comment request. It adds block and delete actions to extraMap
 * under the same conditions as the other page items. A tap on the photo area goes through the
 * secondary click listener, which caches the tapped image's bitmap and opens the photo viewer.
 * bindViews always shows a fixed title string.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedPageHeadPhotoUpdate extends NewsfeedEvent {
    /**
     * Created on the first getSecondaryClickListener call and reused after that, so every call
     * returns the same listener instance.
     */
    private OnClickListener clickListener;

    public NewsfeedPageHeadPhotoUpdate(NewsfeedItem item) {
        super(item);
    }

    @Override
    protected final boolean isForwardable() {
        return true;
    }

    @Override
    protected final boolean isTextOnly() {
        return true;
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        return null;
    }

    @Override
    public final void requestComment(Message msg, INetResponse response) {
    }

    @Override
    protected final void onPrepare() {
        // The two conditions are exclusive on actorId versus Variables.userId, so at most one of
        // likeLabel and shareLabel is added.
        if (!item.isRead() && item.getActorId() != Variables.userId) {
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }
        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            extraMap.put(shareLabel, createDeleteListener());
        }
    }

    @Override
    public final void onHolderBound(NewsfeedHolder holder) {
        // Clears the row's click listener, so a listener set on this holder earlier does not fire
        // for this item. Photo taps are handled by getSecondaryClickListener.
        holder.itemView.setOnClickListener(null);
    }

    @Override
    protected final OnClickListener getSecondaryClickListener() {
        if (clickListener == null) {
            clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!clickDisabled) {
                        ((RenrenApplication) VarComponent.getActivity().getApplication()).setCachedBitmap(Methods
                                .getBitmapFromImageView(view));
                        // The bitmap is stored on the application before the launch. The first
                        // thumbnail id is used, so the item needs at least one thumbnail id; an
                        // empty array throws ArrayIndexOutOfBoundsException.
                        RenrenPhotoActivity.launchPhoto(VarComponent.getActivity(), item.getActorId(),
                                item.getActorName(), 0L, null, item.getThumbnailIds()[0], 0, view);
                    }
                }
            };
        }
        return clickListener;
    }

    @Override
    public final void bindViews(NewsfeedHolder holder, Context context) {
        // The title settings run after super.bindViews, so within this method they are applied
        // last.
        super.bindViews(holder, context);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(R.string.newsfeed_head_update);
    }
}
