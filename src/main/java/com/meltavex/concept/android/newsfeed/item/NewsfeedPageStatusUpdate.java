/*
 * Supplies status-update behaviour for a NewsfeedEvent whose item may be a forward. A non-empty
 * getForwardStatus() selects the forward text for the chat payload and body text and turns on the
 * highlight colour. getXiangModel decides instead by the modify name and time pair.
 * onMessageReceived sends a reshare built from getXiangModel's JSON, and requestComment posts a
 * status comment. Body and tail open StatusCommentFragment with a model filled when tapped.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.comment.StatusCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPublishStatusModel;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.StatusCommentFragment;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

/**
 * Feed item for a status update, possibly a forward. Whenever getForwardStatus() is non-empty, it
 * replaces getPendingImage() as the shown text.
 */
public class NewsfeedPageStatusUpdate extends NewsfeedEvent {

    private NewsfeedPageStatusUpdate(NewsfeedItem vue) {
        super(vue);
    }

    public NewsfeedPageStatusUpdate(final NewsfeedItem item, MiniPublishFragment miniPublishFragment) {
        super(item, miniPublishFragment);
    }

    @Override
    protected final MessageHistory getChatHistory() {
        // Content starts as getPendingImage() and is replaced by a non-empty forward status, which
        // also sets isFoward to "1"; otherwise isFoward is "0".
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.feedTalk = new FeedTalk();
        messageHistory.feedTalk.type = Integer.toString(item.getType());
        messageHistory.feedTalk.feedId = Long.toString(item.getTime());
        messageHistory.feedTalk.userId = Long.toString(item.getActorId());
        messageHistory.feedTalk.sourceId = Long.toString(item.getSourceId());
        messageHistory.feedTalk.userName = item.getActorName();
        messageHistory.feedTalk.content = item.getPendingImage();

        if (item.getForwardStatus() != null && item.getForwardStatus().length() > 0) {
            messageHistory.feedTalk.content = item.getForwardStatus();
            messageHistory.feedTalk.isFoward = "1";
        } else {
            messageHistory.feedTalk.isFoward = "0";
        }

        // Non-empty extra text wraps the content. Empty content becomes the plain big-emotion
        // string; otherwise content is formatted into feed2talk_big_emotion_1. For example,
        // forward status "hi" with extra text yields that resource formatted with "hi".
        if (!TextUtils.isEmpty(getExtraText())) {
            if (TextUtils.isEmpty(messageHistory.feedTalk.content)) {
                messageHistory.feedTalk.content = VarComponent.getResources().getString(R.string.feed2talk_big_emotion);
            } else {
                messageHistory.feedTalk.content = VarComponent.getResources().getString(R.string.feed2talk_big_emotion_1, messageHistory.feedTalk.content);
            }
        }

        messageHistory.feedTalk.goodId = item.getLikeGid();
        messageHistory.feedTalk.likeCount = Integer.toString(item.getLikeCount());
        messageHistory.feedTalk.isLike = item.isExpanded() ? "0" : "1";
        return messageHistory;
    }

    @Override
    public final XiangModel getXiangModel() {
        String actorName;
        long actorId;
        String sharedText;
        String modifyName = item.getModifyName();
        long modifyTime = item.getModifyTime();
        // Name and id fall back together, and so does the text. The modify pair goes with
        // getForwardStatus(). The fallback pair goes with getPendingImage().
        if (modifyName == null || modifyTime == 0) {
            actorName = item.getActorName();
            actorId = item.getActorId();
            sharedText = item.getPendingImage();
        } else {
            actorName = modifyName;
            actorId = modifyTime;
            sharedText = item.getForwardStatus();
        }
        // The forward test here uses the modify pair, not getForwardStatus(). A forward with a
        // null modify name therefore sends getPendingImage() with the actor pair. The model is
        // stamped with the current time, and its fourth argument is null.
        return new XiangPublishStatusModel(System.currentTimeMillis(), actorName, actorId, null, sharedText, getExtraText());
    }

    @Override
    public final void onMessageReceived(Message message) {
        // arg1 equal to 1 sets the attach flag. obj must be the comment String, and the reshare
        // JSON follows getXiangModel's fallback rules.
        boolean isAttach = message.arg1 == 1;
        String comment = (String) message.obj;
        ServiceProvider.sendInBackground(getXiangModel().toJson().toString(), comment, item.getSourceId(), item.getActorId(), isAttach, false, null, false, shareListener, buildShareLog(0));
    }

    @Override
    public final void requestComment(Message message, INetResponse iNetResponse) {
        // The argument order here is getSourceId(), then getActorId(), then 0. message.obj must
        // be a String.
        ServiceProvider.addStatusComment(item.getSourceId(), item.getActorId(), 0, (String) message.obj, iNetResponse, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentLog((String) message.obj));
    }

    @Override
    public final void onHolderBound(NewsfeedHolder newsfeedHolder) {
        View.OnClickListener openCommentListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean disabled = clickDisabled;
                if (disabled) {
                    return;
                }
                if (item.isCached()) {
                    StatisticsManager.logHorizNews();
                }
                // Built at tap time from item fields in positional order, with fixed literals and
                // StatusCommentModel.DEFAULT_TYPE.
                StatusCommentModel spamReportInfo = new StatusCommentModel(item.getTitle(), item.getActorName(), 0, false, getTimeSpan(), item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0, item.getPendingImage(), item.getModifyName(), item.getForwardStatus(), item.getPoiName(), item.getPoiAddress(), item.getPoiPid(), item.getActorId(), item.getModifyTime(), item.getSourceId(), item.getPoiId(), item.getLongitude(), item.getLatitude(), 0, StatusCommentModel.DEFAULT_TYPE, item.getType(), item.getPendingLink(), item.getPendingSource());
                // This local shadows the item field; only the like info below reads from
                // getItem().
                NewsfeedItem item = getItem();
                spamReportInfo.setLikeInfo(item.getLikeGid(), item.isExpanded(), item.getLikeCount(), item.getActorId(), item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
                StatusCommentFragment.launch(VarComponent.getActivity(), spamReportInfo);
            }
        };
        newsfeedHolder.bodyLayout.setOnClickListener(openCommentListener);
        newsfeedHolder.tailLayout.setOnClickListener(openCommentListener);
    }

    @Override
    public final void bindViews(NewsfeedHolder newsfeedHolder, Context context) {
        super.bindViews(newsfeedHolder, context);
        // Highlighting follows the same forward-status test as buildBodyText, so a forward's text
        // is both coloured and taken from getForwardStatus().
        if (!TextUtils.isEmpty(item.getForwardStatus())) {
            newsfeedHolder.contentText.setTextColor(highlightColor);
        }
    }

    @Override
    protected final boolean isForwardable() {
        return true;
    }

    @Override
    protected final void bindContent(NewsfeedHolder newsfeedHolder) {
        newsfeedHolder.repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getXiangModel() is computed when tapped, so the publisher receives the
                // modify-pair or actor-pair choice current at that moment, along with
                // publishHandler.
                InputPublisherActivity.startShareStatusPublisher(VarComponent.getActivity(), item.getSourceId(), item.getActorId(), item.getActorName(), getMainContent().toString(), 1, getXiangModel().toJson().toString(), publishHandler);
            }
        });
        newsfeedHolder.quoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same fixed mini publisher mode as the shared-video item.
                MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
                publishWithMode(mode, false);
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        // The forward status is parsed when non-empty; otherwise getPendingImage() is parsed.
        return TextUtils.isEmpty(item.getForwardStatus()) ? LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), item.getPendingImage()) : LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), item.getForwardStatus());
    }

    @Override
    protected final void onPrepare() {
        // Only the collect label is always set; the like and share entries depend on the checks
        // below.
        extraMap.put(collectLabel, createChatListener());
        // Both conditions must hold, as in the other feed items: unread, and cursor not equal to
        // Variables.userId.
        if (!item.isRead()) {
            if (item.getActorId() != Variables.userId) {
                extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
            }
        }
        // The delete listener needs an enabled item whose actor id equals Variables.userId.
        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            extraMap.put(shareLabel, createDeleteListener());
        }
    }
}
