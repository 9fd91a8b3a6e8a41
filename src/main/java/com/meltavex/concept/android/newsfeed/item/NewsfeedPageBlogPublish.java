/*
 * Adapts a page blog-post newsfeed item to NewsfeedEvent. It makes the post forwardable and
 * shareable into chat and into a XiangModel, and sends blog comments. It fills extraMap with the
 * action listeners for this item during onPrepare, and wires row, title and quote clicks to the
 * blog content, blog comment and publisher screens. Every click handler checks clickDisabled when
 * tapped, not when bound, so disabling clicks later also blocks listeners that are already
 * attached.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.blog.BlogCommentFragment;
import com.meltavex.concept.android.blog.BlogContentFragment;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.BlogCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareBolgModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;

public class NewsfeedPageBlogPublish extends NewsfeedEvent {

    public NewsfeedPageBlogPublish(NewsfeedItem item, MiniPublishFragment miniPublish) {
        super(item, miniPublish);
    }

    private NewsfeedPageBlogPublish(NewsfeedItem item) {
        super(item);
    }

    @Override
    protected final boolean isForwardable() {
        return true;
    }

    @Override
    public final XiangModel getXiangModel() {
        // The model is stamped with the current time when this method is called, so two calls give
        // different timestamps. The pending image and summary fields fill its content slots, and
        // the last argument is null.
        XiangModel model = new XiangShareBolgModel(System.currentTimeMillis(), item.getActorName(), item.getActorId(),
                item.getSourceId(), item.getPendingImage(), item.getPendingSummary(), null);
        return model;
    }

    @Override
    protected final MessageHistory getChatHistory() {
        // Builds a FEED_TO_TALK chat message that mirrors this feed item. Every numeric field is
        // turned into a decimal string, e.g. actor id 12345 becomes "12345".
        final MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.feedTalk = new FeedTalk();
        messageHistory.feedTalk.type = Integer.toString(item.getType());
        // The feed id sent to chat is the item's time value, not its source id.
        messageHistory.feedTalk.feedId = Long.toString(item.getTime());
        messageHistory.feedTalk.userId = Long.toString(item.getActorId());
        messageHistory.feedTalk.sourceId = Long.toString(item.getSourceId());
        messageHistory.feedTalk.userName = item.getActorName();
        messageHistory.feedTalk.title = item.getPendingImage();
        messageHistory.feedTalk.content = item.getPendingSummary();
        messageHistory.feedTalk.isFoward = "0";
        messageHistory.feedTalk.goodId = item.getLikeGid();
        messageHistory.feedTalk.likeCount = Integer.toString(item.getLikeCount());
        // isLike is written as "0" when isExpanded() is true and "1" otherwise.
        messageHistory.feedTalk.isLike = item.isExpanded() ? "0" : "1";
        return messageHistory;
    }

    @Override
    public final void requestComment(Message msg, INetResponse response) {
        // msg.obj is cast to String twice: once as the comment text and once to build the comment
        // log. A non-String obj makes the cast throw before any request is sent.
        ServiceProvider.sendBlogComment(item.getSourceId(), item.getActorId(), 0L,
                (String) msg.obj, msg.arg1, response, false, buildCommentLog((String) msg.obj));
    }

    @Override
    protected final void onPrepare() {
        // The collectLabel and commentLabel entries are added every time onPrepare runs, whatever
        // the item's state. The commentLabel listener calls forward with a fixed title string.
        extraMap.put(collectLabel, createChatListener());
        extraMap.put(commentLabel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                forward(VarComponent.getActivity(),
                        20,
                        item.getSourceId(),
                        item.getActorId(),
                        RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_blog_forward),
                        "\u6536\u85cf");
            }
        });

        // The like entry is added only for unread items whose cursor differs from
        // Variables.userId. Otherwise the key stays absent from extraMap.
        if (!item.isRead() && item.getActorId() != Variables.userId) {
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }

        // The like entry above needs actorId != userId and this one needs actorId == userId. So
        // for a given item at most one of likeLabel and shareLabel is put in extraMap.
        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            extraMap.put(shareLabel, createDeleteListener());
        }
    }

    @Override
    public final void onHolderBound(final NewsfeedHolder holder) {
        // Tapping the title text opens the blog content screen. The relative time is formatted at
        // tap time, so it reflects how old the post is at that moment.
        holder.leftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                	// The statistics call is made only for cached items, and it happens before the
                	// screen is launched.
                	if(item.isCached()){
						StatisticsManager.logHorizNews();
					}
                    BlogContentFragment.launch(VarComponent.getActivity(),
                            item.getActorId(),
                            item.getActorName(),
                            item.getSourceId(),
                            item.getPendingImage(),
                            item.getPendingSummary(),
                            "" + DateFormat.formatRelativeTime(item.getPendingTime()), item.getType());
                }
            }
        });

        // One listener serves both the tail area and the whole row. Each tap builds a fresh
        // BlogCommentModel from the item's current values and then adds like info from getItem().
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    if(item.isCached()){
						StatisticsManager.logHorizNews();
					}
                    BlogCommentModel data = new BlogCommentModel(item.getTitle(), item.getActorName(), 0,
                            false, getTimeSpan(), item.getOriginPageId(), item.getCommentCount(),
                            item.getDisplayCount(), 0, item.getPendingImage(),
                            item.getPendingSummary(), item.getLastReadTime(), null, item.getSourceId(), item.getActorId(),
                            BlogCommentModel.TYPE_TEXT, item.getType());
                    NewsfeedItem newsfeedItem = getItem();
                    data.setLikeInfo(newsfeedItem.getLikeGid(), newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(), newsfeedItem.getActorId(),
                            newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
                    BlogCommentFragment.start(VarComponent.getActivity(), data);
                }
            }
        };
        holder.tailLayout.setOnClickListener(l);
        holder.itemView.setOnClickListener(l);
    }

    @Override
    protected final void bindContent(final NewsfeedHolder holder) {
        holder.quoteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    MiniPublisherMode mInfo = new MiniPublisherMode(true,
                            100, false, true, null, false, -1, -1);
                    publishWithMode(mInfo, false);
                }
            }
        });
        // Repost forwards with the same code 20 and the same ids as the commentLabel action in
        // onPrepare. Only the string resource and the fixed title string passed to forward differ.
        holder.repostLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    forward(VarComponent.getActivity(),
                            20,
                            item.getSourceId(),
                            item.getActorId(),
                            RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_blog_default_replay03),
                            "\u5206\u4eab");
                }
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        // The builder is new, so st is 0 and ed is the length of the pending image text. For
        // example, "Trip" gives a span over 0..4. The whole body is one clickable region.
        int st = span.length();
        span.append(item.getPendingImage());
        int ed = span.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the clickable
        // span. The span's click opens the same blog content screen as leftText.
        span.setSpan(new TextViewClickableSpan(textColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    BlogContentFragment.launch(VarComponent.getActivity(),
                            item.getActorId(),
                            item.getActorName(),
                            item.getSourceId(),
                            item.getPendingImage(),
                            item.getPendingSummary(),
                            "" + DateFormat.formatRelativeTime(item.getPendingTime()), item.getType());
                }
            }
        }), st, ed, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
