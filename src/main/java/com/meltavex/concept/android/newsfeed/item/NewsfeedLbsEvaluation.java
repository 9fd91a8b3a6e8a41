/*
 * Adapts a location-evaluation newsfeed item to the shared NewsfeedEvent behaviour. It posts
 * comments against the item's actor and POI ids, opens an evaluation detail screen when the row is
 * tapped, opens the mini publisher from the quote area, and renders the item's POI comment as the
 * body text. The click handlers read the item only when tapped, so they use its values at that
 * moment, not at binding time.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.lbs.EvaluationCommentFragment;
import com.meltavex.concept.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedLbsEvaluation extends NewsfeedEvent {

    public NewsfeedLbsEvaluation(NewsfeedItem item, MiniPublishFragment miniPublish) {
        super(item, miniPublish);
    }

    private NewsfeedLbsEvaluation(NewsfeedItem item) {
        super(item);
    }

    @Override
    public final void requestComment(Message msg, INetResponse response) {
        // The Message carries the comment text in obj, which must be a String or the cast throws,
        // and an int in arg1. Both are passed to the server call unchanged.
        ServiceProvider.sendLbsEvaluationComment(item.getActorId(), item.getPoiId(),
                (String) msg.obj, msg.arg1, response, false);
    }

    @Override
    public final void onHolderBound(final NewsfeedHolder holder) {
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is built inside onClick, so each tap takes the item's current title,
                // counts and POI fields. The fixed zero and false arguments and TYPE_TEXT are the
                // same on every tap.
                EvaluationCommentModel data = new EvaluationCommentModel(item.getTitle(), item.getActorName(), 0, false,
                        getTimeSpan(), item.getOriginPageId(), item.getCommentCount(),
                        item.getDisplayCount(), 0, item.getPoiComment(), item.getPoiName(), item.getPoiAddress(), item.getPoiPid(),
                        item.getLongitude(), item.getLatitude(), item.getActorId(), item.getSourceId(),
                        EvaluationCommentModel.TYPE_TEXT, item.getType());
                NewsfeedItem newsfeedItem = getItem();
                // Like and tag data come from getItem() rather than the item field and are
                // attached after construction.
                data.setLikeInfo(newsfeedItem.getLikeGid(), newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(), newsfeedItem.getActorId(),
                        newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
                EvaluationCommentFragment.start(VarComponent.getActivity(), data);
            }
        };
        // One listener instance serves both the tail area and the whole row, so tapping either
        // opens the same evaluation screen.
        holder.tailLayout.setOnClickListener(l);
        holder.itemView.setOnClickListener(l);
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.quoteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniPublisherMode mInfo = new MiniPublisherMode(true,
                        100, false, true, null, false, -1, -1);
                publishWithMode(mInfo, false);
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        String body = item.getPoiComment();
        // TextUtils.isEmpty is true for both null and an empty string. In either case the fresh
        // empty builder is returned, so callers never get null from this method.
        if (!TextUtils.isEmpty(body)) {
            span = LinkAndEmotionParserUtil.getInstance().parseText(
                    VarComponent.getSecondaryActivity(), body);
        }
        return span;
    }
}
