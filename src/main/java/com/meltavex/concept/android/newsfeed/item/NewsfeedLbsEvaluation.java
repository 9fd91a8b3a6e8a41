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

/**
 * Feed event for an LBS evaluation entry. Comments go through the LBS evaluation service, and a
 * tap on the card opens the evaluation comment page.
 */
public class NewsfeedLbsEvaluation extends NewsfeedEvent {

    public NewsfeedLbsEvaluation(NewsfeedItem item, MiniPublishFragment miniPublish) {
        super(item, miniPublish);
    }

    private NewsfeedLbsEvaluation(NewsfeedItem item) {
        super(item);
    }

    @Override
    public final void requestComment(Message msg, INetResponse response) {
        // msg.obj carries the comment text and must be a String, or the cast throws. msg.arg1 is
        // passed on unchanged.
        ServiceProvider.sendLbsEvaluationComment(item.getCursor(), item.getCommentWindow(),
                (String) msg.obj, msg.arg1, response, false);
    }

    @Override
    public final void onHolderBound(final NewsfeedHolder holder) {
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is built on each click, so the page gets the item's values at tap
                // time, not at bind time.
                EvaluationCommentModel data = new EvaluationCommentModel(item.getTitle(), item.getPendingUrl(), 0, false,
                        getTimeSpan(), item.getPageStamp(), item.getPendingCount(),
                        item.getDisplayCount(), 0, item.getCommentBody(), item.getStrippedText(), item.getCommentAvatar(), item.getCommentAuthor(),
                        item.getCommentTimeMs(), item.getCommentEndTime(), item.getCursor(), item.getStartOffset(),
                        EvaluationCommentModel.TYPE_TEXT, item.getRetryCount());
                NewsfeedItem newsfeedItem = getItem();
                data.setLikeInfo(newsfeedItem.getAudioUrl(), newsfeedItem.isExpanded(), newsfeedItem.getExpandState(), newsfeedItem.getCursor(),
                        newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
                EvaluationCommentFragment.start(VarComponent.getActivity(), data);
            }
        };
        // One listener serves both the tail and the whole item view, so both taps open the same
        // comment page.
        holder.tailLayout.setOnClickListener(l);
        holder.itemView.setOnClickListener(l);
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.quoteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new mode is made on every tap, so no state carries over between publishes.
                MiniPublisherMode mInfo = new MiniPublisherMode(true,
                        100, false, true, null, false, -1, -1);
                publishWithMode(mInfo, false);
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        String body = item.getCommentBody();
        // A null or empty body returns an empty builder, never null.
        if (!TextUtils.isEmpty(body)) {
            span = LinkAndEmotionParserUtil.getInstance().parseText(
                    VarComponent.getSecondaryActivity(), body);
        }
        return span;
    }
}
