/*
 * Turns a newsfeed entry for a published blog post into clickable views and outgoing data.
 * bindContent and onHolderBound attach handlers that open the mini publisher, forward the post,
 * open the blog reader or open the comment screen, and buildBodyText makes the title open the
 * reader as well. getXiangModel and getChatHistory copy the inherited item's fields into a share
 * model and a chat message. requestComment posts a reply through ServiceProvider, and onPrepare
 * fills the inherited extraMap with action listeners. The reader and comment handlers do nothing
 * while clickDisabled is set.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.blog.BlogCommentFragment;
import com.meltavex.concept.android.blog.BlogContentFragment;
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
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;

public class NewsfeedUserBlogPublish extends NewsfeedEvent {
   
    private NewsfeedUserBlogPublish(NewsfeedItem parent) {
        super(parent);
    }
    
    public NewsfeedUserBlogPublish(NewsfeedItem parent, MiniPublishFragment container) {
        super(parent, container);
    }

    
    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        // Neither this handler nor the repost handler below checks clickDisabled; the mini
        // publisher mode is built from constants, so every tap opens it with the same settings.
        holder.quoteContainer.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MiniPublisherMode miniPublishMode = new MiniPublisherMode(true, 100,
                        true, true, null, false, -1, -1);
                publishWithMode(miniPublishMode, false);
            }
        });
        

        holder.repostLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same forward call as the commentLabel action in onPrepare, differing only in the
                // two label strings; the 1 and the item's source and actor ids are passed
                // unchanged.
                forward(VarComponent.getActivity(), 1, item.getSourceId(), item
                        .getActorId(), "分享日志", "分享");
            }
        });
    }

    @Override
    public final XiangModel getXiangModel() {
        // The timestamp is taken at call time, so each call yields a model with a new time; the
        // title slot is filled from getPendingImage, as in getChatHistory and the reader launches.
        return new XiangShareBolgModel(System.currentTimeMillis(),
                item.getActorName(), item.getActorId(), item.getSourceId(),
                item.getPendingImage(), item.getPendingSummary(), null);
    }

    @Override
    protected final MessageHistory getChatHistory() {
        final MessageHistory history = new MessageHistory();
        history.type = MessageType.FEED_TO_TALK;
        history.feedTalk = new FeedTalk();
        // Every numeric field is sent as a decimal string, and feedId comes from the item's time
        // rather than an id, e.g. a time of 42 becomes "42".
        history.feedTalk.type = Integer.toString(item.getType());
        history.feedTalk.feedId = Long.toString(item.getTime());
        history.feedTalk.userId = Long.toString(item.getActorId());
        history.feedTalk.sourceId = Long.toString(item.getSourceId());
        history.feedTalk.userName = item.getActorName();
        history.feedTalk.title = item.getPendingImage();
        history.feedTalk.content = item.getPendingSummary();
        history.feedTalk.isFoward = "0";
        history.feedTalk.goodId = item.getLikeGid();
        history.feedTalk.likeCount = Integer.toString(item.getLikeCount());
        // isLike inverts isExpanded: an expanded item yields "0" and a collapsed one "1"; isFoward
        // is "0" for every message built here.
        history.feedTalk.isLike = (item.isExpanded()) ? "0" : "1";
        return history;
    }

    @Override
    public final void onHolderBound(NewsfeedHolder holder) {
        holder.leftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reader launch is duplicated in buildBodyText, so a change to its arguments
                // must be made in both; the empty-string prefix makes the relative time a String
                // argument.
                if (!clickDisabled) {
                BlogContentFragment.launch(VarComponent.getActivity(),
                        item.getActorId(), item.getActorName(), item
                                .getSourceId(), item.getPendingImage(),
                        item.getPendingSummary(), ""
                                + DateFormat.formatRelativeTime(item.getPendingTime()),item.getType());
                }
            }
        });
        
        // One listener is shared by the tail area and the whole item view, so both open the
        // comment screen with the same model.
        OnClickListener listener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                BlogCommentModel model = new BlogCommentModel(item
                        .getTitle(), item.getActorName(), 0, false,  getTimeSpan(), item.getOriginPageId(), item
                        .getCommentCount(), item.getDisplayCount(), 0, item
                        .getPendingImage(), item.getPendingSummary(), item
                        .getLastReadTime(), null, item.getSourceId(), item
                        .getActorId(), BlogCommentModel.TYPE_TEXT,item.getType());
                // This local shadows the inherited item: the model above is built from the field,
                // while the like info below comes from getItem(), so both must refer to the same
                // entry for the comment screen to be consistent.
                NewsfeedItem item = getItem();
                model.setLikeInfo(item.getLikeGid(), item.isExpanded(), item
                        .getLikeCount(), item.getActorId(), item.getTagTexts(),
                        item.getLabelTexts(), item.getTagLongIds());
                BlogCommentFragment.start(VarComponent.getActivity(), model);
                }
            }
        };
        holder.tailLayout.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    protected final void onPrepare() {
        // Entries are keyed by the inherited labels; the chat and forward actions are always
        // added, and the other two depend on the actor checks below.
        extraMap.put(collectLabel, createChatListener());
        
        extraMap.put(commentLabel, new OnClickListener() {

            @Override
            public void onClick(View v) {
                forward(VarComponent.getActivity(), 1, item.getSourceId(), item.getActorId(), "收藏日志", "收藏");
                
            }
        });
        
        // The block action is added only when the item is unread and its cursor differs from
        // Variables.userId.
        if (!item.isRead() && item.getActorId() != Variables.userId) {
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }
        // The delete action needs both isEnabled and the item being the user's own.
        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            // This check needs the actor id to equal Variables.userId and the block check needs it
            // to differ, so an item never gets both the block and the delete entry.
            extraMap.put(shareLabel, createDeleteListener());
        }
        
        
        
    }

    @Override
    public final void requestComment(Message msg, INetResponse response) {
        // msg.obj must hold the comment text as a String and msg.arg1 is passed through as the
        // integer argument; the same text also feeds buildCommentLog.
        ServiceProvider.addBlogComment(item.getSourceId(),
                item.getActorId(), 0L, (String) msg.obj, msg.arg1,
                response, false, buildCommentLog((String) msg.obj));
    }
    
    @Override
    public final SpannableStringBuilder buildBodyText() {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span covers exactly the appended title: starting from an empty builder, a
        // 12-character title gives start 0 and end 12, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // later inserted at either edge outside the clickable range.
        int start = builder.length();
        builder.append(item.getPendingImage());
        int end = builder.length();
        
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                BlogContentFragment.launch(VarComponent.getActivity(),
                        item.getActorId(), item.getActorName(), item
                                .getSourceId(), item.getPendingImage(),
                        item.getPendingSummary(), ""
                                + DateFormat.formatRelativeTime(item.getPendingTime()),item.getType());
                }
            }
        };
        builder.setSpan(new TextViewClickableSpan(textColor, listener), start,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    
}
