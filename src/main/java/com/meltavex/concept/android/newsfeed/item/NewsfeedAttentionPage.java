/*
 * Renders a newsfeed entry whose body is one clickable run of text taken from the item's
 * pending-image field. Tapping that text, or the first image in the holder's flip image, opens the
 * name card for the item's source id. onPrepare adds at most one action to the inherited extraMap,
 * chosen from the item's read and enabled flags and whether the actor is the signed-in user. The
 * entry binds no extra content, sends no comments and refuses flag setting.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedAttentionPage extends NewsfeedEvent {

    public NewsfeedAttentionPage(NewsfeedItem item) {
        super(item);
    }

    @Override
    protected final void bindContent(NewsfeedHolder views) {
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        int pos = 0;
        SpannableStringBuilder body = new SpannableStringBuilder();
        // The builder is still empty here, so pos is 0 and the span covers only the appended text:
        // appending a five-character name gives the range 0 to 5.
        pos = body.length();
        body.append(item.getPendingImage());
        int end = body.length();
        // tapping the name opens the name card
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NameCardDialog.start(VarComponent.getActivity(), item.getSourceId(),
                        item.getPendingImage(), 0);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added later at either edge out of the clickable
        // range.
        body.setSpan(new TextViewClickableSpan(nameColor, onClick), pos,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return body;
    }

    @Override
    protected final void onPrepare() {
        // The block action needs actorId != userId and the delete action needs actorId == userId,
        // so one item never receives both entries.
        if (!item.isRead()) {
            if (item.getActorId() != Variables.userId) {
                extraMap.put(likeLabel,
                        createUserBlockListener(getPageId(), item.getActorName()));
            }
        }
        if (item.isEnabled()) {
            if (item.getActorId() == Variables.userId) {
                extraMap.put(shareLabel, createDeleteListener());
            }
        }
    }

    @Override
    public final void onHolderBound(NewsfeedHolder views) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NameCardDialog.start(VarComponent.getActivity(), item.getSourceId(),
                        item.getPendingImage(), 0);
            }
        };
        // Index 0 attaches the handler to the first image of the flip image only.
        views.flipImage.setImageViewOnClickListener(0, onClick);
    }

    @Override
    public final void requestComment(Message msg,
                                     INetResponse netResponse) {

    }

    @Override
    public final boolean canSetFlag() {
        return false;
    }
}
