/*
 * Supplies the shared-video behaviour of a NewsfeedEvent. It builds three payloads: a chat
 * message, a reshare model and a comment request. It also wires click listeners onto the holder's
 * views. Body and tail always open the share comment page, while the flip image follows the
 * videoSupport branch in getSecondaryClickListener. Repost and quote open a comment input or the
 * mini publisher, and onPrepare fills extraMap with listeners keyed by label. The secondary
 * listener is built lazily once per instance, and getItemClickListener caches that same object.
 * Click handlers read item fields when tapped, not when bound.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareVideoModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangVideoInfo;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.video.VideoShareCommentFragment;
import com.meltavex.concept.android.video.VideoShareCommentModel;
import com.meltavex.concept.android.webview.VideoWebViewActivity;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

/**
 * Feed item for a shared video. Click behaviour is chosen by feedItem.getVideoSupport(): 0 opens
 * the web player, 1 opens the share comment page, any other value does nothing.
 */
public class NewsfeedPageShareVideo extends NewsfeedEvent {
    /**
     * Cache for getItemClickListener; once set it is the same object as defaultListener, because
     * it is filled from getSecondaryClickListener.
     */
    private View.OnClickListener shareListener2;

    private NewsfeedPageShareVideo(NewsfeedItem feedItem) {
        super(feedItem);
    }

    public NewsfeedPageShareVideo(NewsfeedItem feedItem, MiniPublishFragment miniPublishFragment) {
        super(feedItem, miniPublishFragment);
    }

    @Override
    protected final MessageHistory getChatHistory() {
        // Builds a FEED_TO_TALK message whose FeedTalk copies the item, turning numeric fields
        // into strings. feedId is taken from getTime(), and isLike inverts isExpanded(): an
        // expanded item yields "0".
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.feedTalk = new FeedTalk();
        messageHistory.feedTalk.type = Integer.toString(item.getType());
        // data0 carries the FeedTalk class name next to the message type.
        messageHistory.data0 = FeedTalk.class.getName();
        messageHistory.feedTalk.feedId = Long.toString(item.getTime());
        messageHistory.feedTalk.userId = Long.toString(item.getActorId());
        messageHistory.feedTalk.sourceId = Long.toString(item.getSourceId());
        messageHistory.feedTalk.userName = item.getActorName();
        // Needs getTagNames() to be non-null with at least one element; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        messageHistory.feedTalk.mainUrl = item.getTagNames()[0];
        messageHistory.feedTalk.videoUrl = item.getVideoUrl();
        messageHistory.feedTalk.content = item.getPendingImage();
        // Fixed at "1" for every shared video, unlike the status item, which decides it per item.
        messageHistory.feedTalk.isFoward = "1";
        messageHistory.feedTalk.goodId = item.getLikeGid();
        messageHistory.feedTalk.likeCount = Integer.toString(item.getLikeCount());
        messageHistory.feedTalk.isLike = item.isExpanded() ? "0" : "1";
        return messageHistory;
    }

    @Override
    public final XiangModel getXiangModel() {
        XiangPhotoInfo xiangPhotoInfo;
        String actorName = item.getModifyName();
        long actorId = item.getModifyTime();
        // Both the modify name and a non-zero modify time are needed to credit that actor. If
        // either is missing, both fall back to getActorName/getActorId, so name and id always come
        // from the same source.
        if (actorName == null || actorId == 0) {
            actorName = item.getActorName();
            actorId = item.getActorId();
        }
        // A null URL array produces no photo info at all (null) rather than an empty
        // XiangPhotoInfo.
        String[] sharedPhotoUrls = getDisplayUrls();
        if (sharedPhotoUrls == null) {
            xiangPhotoInfo = null;
        } else {
            xiangPhotoInfo = new XiangPhotoInfo(sharedPhotoUrls);
        }
        // Carries the videoSupport flag along with text and URL, so the reshared model keeps the
        // web-player versus comment-page choice.
        XiangVideoInfo xiangVideoInfo = new XiangVideoInfo(item.getCommentText(), item.getVideoUrl(), item.getVideoSupport());
        // Stamped with the current wall-clock time, not the item's time; the fourth argument is
        // passed as null.
        return new XiangShareVideoModel(System.currentTimeMillis(), actorName, actorId, null, item.getPendingImage(), xiangVideoInfo, xiangPhotoInfo);
    }

    @Override
    public final void requestComment(Message message, INetResponse iNetResponse) {
        // message.obj must be the comment String. Any other type throws ClassCastException here.
        // getActorId() fills both of the first two arguments.
        ServiceProvider.addShareComment(item.getActorId(), item.getActorId(), item.getSourceId(), (String) message.obj, iNetResponse, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentLog((String) message.obj));
    }

    @Override
    public final void onHolderBound(NewsfeedHolder newsfeedHolder) {
        // The flip image at index 0 gets the cached secondary listener, so tapping it branches on
        // videoSupport, unlike body and tail below.
        newsfeedHolder.flipImage.setImageViewOnClickListener(0, getSecondaryClickListener());
        View.OnClickListener openCommentListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so changing clickDisabled after binding still blocks or allows
                // the click.
                boolean disabled = clickDisabled;
                if (disabled) {
                    return;
                }
                // Cached items log one statistics event before the page opens.
                if (item.isCached()) {
                    StatisticsManager.logHorizNews();
                }
                // Built from current item values with positional arguments and fixed literals (0,
                // false, 0, 1, false). getMainContent() and getTagNames()[0] must be non-null, and
                // the tag array must have at least one element.
                VideoShareCommentModel spamReportInfo = new VideoShareCommentModel(item.getTitle(), item.getActorName(), 0, false, getTimeSpan(), item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0, getMainContent().toString(), item.getModifyName(), item.getVideoSupport(), item.getVideoUrl(), item.getCommentText(), item.getPendingImage(), item.getTagNames()[0], item.getLinkCount(), item.getSourceId(), item.getActorId(), item.getModifyTime(), 1, false, item.getType());
                // Like data comes from getItem(), while the constructor above reads the item
                // field.
                NewsfeedItem newsfeedItem = getItem();
                spamReportInfo.setLikeInfo(newsfeedItem.getLikeGid(), newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(), newsfeedItem.getActorId(), newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
                // setPhotoCount receives the image width and setPhotoTotal the height; this block
                // is repeated in getSecondaryClickListener, so a change must be made in both
                // places.
                spamReportInfo.setPhotoCount(newsfeedItem.getSingleImageWidth());
                spamReportInfo.setPhotoTotal(newsfeedItem.getSingleImageHeight());
                spamReportInfo.setFooterText(newsfeedItem.getFooterText());
                VideoShareCommentFragment.launch(VarComponent.getActivity(), spamReportInfo);
            }
        };
        // Body and tail share one listener instance created per bind.
        newsfeedHolder.bodyLayout.setOnClickListener(openCommentListener);
        newsfeedHolder.tailLayout.setOnClickListener(openCommentListener);
    }

    @Override
    public final void bindViews(NewsfeedHolder newsfeedHolder, Context context) {
        super.bindViews(newsfeedHolder, context);
        // Overrides the base text colour with highlightColor for every shared video; the status
        // item does this only for forwards.
        newsfeedHolder.contentText.setTextColor(highlightColor);
    }

    @Override
    protected final boolean canLoadMore() {
        return true;
    }

    @Override
    protected final View.OnClickListener getItemClickListener() {
        // The first call also forces creation of defaultListener, and later calls return the same
        // object.
        if (shareListener2 == null) {
            shareListener2 = getSecondaryClickListener();
        }
        return shareListener2;
    }

    @Override
    protected final boolean isForwardable() {
        return true;
    }

    @Override
    protected final boolean isSingleItem() {
        return true;
    }

    @Override
    protected final SpannableStringBuilder buildExtraSpan(Context context) {
        // The extra span is always the same string resource, with no item data.
        return new SpannableStringBuilder(context.getString(R.string.vc_0_0_1_newsfeed_share_video));
    }

    @Override
    protected final void bindContent(NewsfeedHolder newsfeedHolder) {
        // Repost opens a comment input with code 23, the item's source id, actor id and comment
        // text, and the literal shown as the last argument.
        newsfeedHolder.repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity secondaryActivity = VarComponent.getActivity();
                long sourceId = item.getSourceId();
                long userId = item.getActorId();
                String indicator = item.getCommentText();
                // The resolved string is not used by the call below.
                RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedPageShareVideo_java_2);
                openCommentInput(secondaryActivity, 23, sourceId, userId, indicator, "分享");
            }
        });
        newsfeedHolder.quoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mini publisher with a fixed mode; the same mode is built in the status
                // item.
                MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
                publishWithMode(mode, false);
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The body text is getPendingImage() alone, run through the link and emotion parser.
        stringBuilder.append(item.getPendingImage());
        return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), stringBuilder.toString());
    }

    @Override
    protected final void onPrepare() {
        // The collect label always maps to the chat listener, and the comment label always maps to
        // a comment input with code 23.
        extraMap.put(collectLabel, createChatListener());
        extraMap.put(commentLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity secondaryActivity = VarComponent.getActivity();
                long sourceId = item.getSourceId();
                long userId = item.getActorId();
                String indicator = item.getCommentText();
                RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedPageShareVideo_java_1);
                openCommentInput(secondaryActivity, 23, sourceId, userId, indicator, "收藏");
            }
        });
        // The like-label entry needs both conditions: the item is unread, and its cursor differs
        // from Variables.userId.
        if (!item.isRead() && item.getActorId() != Variables.userId) {
            // The like label maps to a block listener for this page id and actor name.
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }
        // The share-label entry needs both isEnabled() and the item being the user's own.
        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            // The share label maps to a delete listener, added only for an enabled item whose
            // actor id equals Variables.userId.
            extraMap.put(shareLabel, createDeleteListener());
        }
    }

    @Override
    protected final View.OnClickListener getSecondaryClickListener() {
        // Created once per instance, then shared by the flip image and getItemClickListener.
        if (defaultListener == null) {
            defaultListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickDisabled) {
                        return;
                    }
                    // 0 plays the video in a web view, 1 opens the share comment page
                    if (item.getVideoSupport() == 0) {
                        // For videoSupport 0, the web view receives the pending image, the video
                        // URL, the first tag name, the comment text and false. This also needs
                        // getTagNames() to have at least one element.
                        VideoWebViewActivity.startVideoActivityWithShare(VarComponent.getActivity(), "返回", item.getPendingImage(), item.getVideoUrl(), item.getTagNames()[0], item.getCommentText(), false);
                    } else if (item.getVideoSupport() == 1) {
                        // The same model is built as in the body listener, so both places must be
                        // kept in step.
                        VideoShareCommentModel commentModel = new VideoShareCommentModel(item.getTitle(), item.getActorName(), 0, false, getTimeSpan(), item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0, getMainContent().toString(), item.getModifyName(), item.getVideoSupport(), item.getVideoUrl(), item.getCommentText(), item.getPendingImage(), item.getTagNames()[0], item.getLinkCount(), item.getSourceId(), item.getActorId(), item.getModifyTime(), 1, false, item.getType());
                        NewsfeedItem newsfeedItem = getItem();
                        commentModel.setLikeInfo(newsfeedItem.getLikeGid(), newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(), newsfeedItem.getActorId(), newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
                        commentModel.setPhotoCount(newsfeedItem.getSingleImageWidth());
                        commentModel.setPhotoTotal(newsfeedItem.getSingleImageHeight());
                        commentModel.setFooterText(newsfeedItem.getFooterText());
                        VideoShareCommentFragment.launch(VarComponent.getActivity(), commentModel);
                    }
                }
            };
        }
        return defaultListener;
    }

    private View.OnClickListener defaultListener;
}
