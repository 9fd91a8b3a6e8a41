/*
 * Renders a location check-in. The title row shows the sign-in label and the tag row shows the
 * place name. The body is the check-in comment parsed for links and emoticons. The place span
 * links the place name to a POI detail screen and adds an icon for favorite items. Taps on the
 * reply and content rows open a check-in comment screen, and the quote container opens the mini
 * publisher. Each of these click handlers does nothing while the inherited clickDisabled is set.
 * requestComment posts against the POI id.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.meltavex.concept.android.comment.CheckInCommentModel;
import com.meltavex.concept.android.lbs.CheckInCommentFragment;
import com.meltavex.concept.android.lbs.PoiDetailFragment;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

public class NewsfeedLbsCheckin extends NewsfeedEvent {

    /**
     * Private, so outside code must use the constructor that also takes a MiniPublishFragment.
     */
    private NewsfeedLbsCheckin(NewsfeedItem item) {
        super(item);
    }

    public NewsfeedLbsCheckin(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }

    @Override
    protected final void bindContent(NewsfeedHolder views) {
        views.quoteContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!clickDisabled) {
                    // A new mode is built on each tap and passed to publishWithMode with false.
                    MiniPublisherMode mode = new MiniPublisherMode(true, 100,
                            false, true, null, false, -1, -1);
                    publishWithMode(mode, false);
                }
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        SpannableStringBuilder body = new SpannableStringBuilder();
        String feedBody = item.getPoiComment();
        // A null or empty comment returns the empty builder. Otherwise the parser's result is
        // returned directly, using the secondary activity as context.
        if (!TextUtils.isEmpty(feedBody)) {
            return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), feedBody);
        }
        return body;
    }

    @Override
    protected final void onPrepare() {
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
        View.OnClickListener Listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    String feedBody = item.getPoiComment();
                    // Replacing null with "" guarantees the model always gets a non-null body
                    // string.
                    if (feedBody == null) {
                        feedBody = "";
                    }
                    CheckInCommentModel model = new CheckInCommentModel(item.getTitle(),
                            item.getActorName(), 0, false,
                            getTimeSpan(), item.getOriginPageId(), item.getCommentCount(),
                            item.getDisplayCount(), 0, feedBody,
                            item.getPoiName(), item.getPoiAddress(),
                            item.getPoiPid(), item.getLongitude(), item.getLatitude(),
                            item.getActorId(), item.getSourceId(),
                            CheckInCommentModel.TYPE_PLACE,
                            item.getType()/* retry count */);
                    // This local shadows the item field, so the like-info call reads from
                    // getItem().
                    NewsfeedItem item = getItem();
                    model.setLikeInfo(item.getLikeGid(), item.isExpanded(),
                            item.getLikeCount(), item.getActorId(),
                            item.getTagTexts(), item.getLabelTexts(),
                            item.getTagLongIds());
                    CheckInCommentFragment.start(VarComponent.getActivity(), model);
                }
            }
        };
        views.replyLayout.setOnClickListener(Listener);
        views.contentLayout.setOnClickListener(Listener);
        // the place row starts gone in newsfeed_item; the check-in card shows the row it binds
        views.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final SpannableStringBuilder getPlaceSpan() {
        SpannableStringBuilder place = new SpannableStringBuilder();
        int pos = 0;
        pos = place.length();
        String strippedText = item.getPoiName();
        // With no place name, no clickable span is added, and a favorite item's place span then
        // holds only the icon.
        if (!TextUtils.isEmpty(strippedText)) {
            place.append(strippedText);
            place.setSpan(new TextViewClickableSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickDisabled) {
                        PoiDetailFragment.startPoiDetailWithName(VarComponent.getActivity(),
                                item.getPoiPid(), item.getPoiName(),
                                item.getPoiId(), item.getLatitude(),
                                item.getLongitude(), 0, 393);
                    }
                }
            }), pos, place.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (item.isFavorite()) {
            // The icon is looked up each time the span is built.
            Drawable loveIcon = VarComponent.getResources().
                    getDrawable(R.drawable.v5_0_1_lock_red);
            // A Drawable's bounds start empty, so without setBounds the ImageSpan would draw
            // nothing. Using the intrinsic size draws it at its natural dimensions.
            loveIcon.setBounds(0, 0, loveIcon.getIntrinsicWidth(),
                    loveIcon.getIntrinsicHeight());
            ImageSpan icon = new ImageSpan(loveIcon,
                    ImageSpan.ALIGN_BOTTOM);
            // The icon replaces one appended space. After the name "Cafe" (4 characters), the
            // space sits at 4 and the span covers 4 to 5.
            pos = place.length();
            place.append(" ");
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start extend it, while
            // text appended after the space stays outside.
            place.setSpan(icon, pos, pos + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return place;
    }

    @Override
    public final void requestComment(Message msg,
                                     INetResponse netResponse) {
        // The POI id goes first and 0L fills the source-id position, so the comment is tied to the
        // place rather than to a feed source. msg.obj must hold a String or null, or the cast
        // throws ClassCastException.
        ServiceProvider.sendComment(item.getPoiId(),
                item.getActorId(), 0L, (String) msg.obj, netResponse,
                Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0,
                        (item.getVoiceId() == 0), 0),
                buildCommentLog((String) msg.obj));
    }

    @Override
    public final void bindViews(NewsfeedHolder views, Context context) {
        // The base binding runs first, so the visibility and text set below are the last ones
        // applied to these views.
        super.bindViews(views, context);

        views.titleView.setVisibility(View.VISIBLE);
        views.titleView.setText(R.string.newsfeed_action_sign_in);
        // The content row is hidden for check-ins; the place name shows in the tag row instead.
        views.contentRow.setVisibility(View.GONE);

        String strippedText = item.getPoiName();
        // dateText is reused to show the place name, and the tag row is hidden when there is no
        // name.
        if (!TextUtils.isEmpty(strippedText)) {
            views.tagLayout.setVisibility(View.VISIBLE);
            views.dateText.setText(strippedText);
        } else {
            views.tagLayout.setVisibility(View.GONE);
        }
    }
}
