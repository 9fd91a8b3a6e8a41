/*
 * Makes a status-update feed item, either original or forwarded, behave as a feed row. A non-empty
 * getForwardStatus() chooses the forwarded text for the chat record, body and text colour. A set
 * modifyName and modifyTime choose the forwarded author and text for the Xiang model. getExtraText
 * supplies source or link text that getChatHistory and getXiangModel both include. Row taps open a
 * status comment page, repost launches a share publisher carrying the Xiang JSON, and
 * onMessageReceived sends a share in the background.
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
import com.meltavex.concept.android.ui.StatusCommentFragment;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

public class NewsfeedUserStatusUpdate extends NewsfeedEvent
{
  public NewsfeedUserStatusUpdate(NewsfeedItem item)
  {
    super(item);
  }

  public NewsfeedUserStatusUpdate(NewsfeedItem item, MiniPublishFragment fragment)
  {
    super(item, fragment);
  }

  @Override
  public final String getExtraText()
  {
    String extra = !TextUtils.isEmpty(this.item.getPendingLink()) ? this.item.getPendingLink() : "";
    return !TextUtils.isEmpty(this.item.getPendingSource()) ? this.item.getPendingSource() : extra;
  }

  @Override
  protected final MessageHistory getChatHistory()
  {
    MessageHistory history = new MessageHistory();
    history.type = MessageType.FEED_TO_TALK;
    history.feedTalk = new FeedTalk();
    history.feedTalk.type = Integer.toString(this.item.getType());
    history.data0 = FeedTalk.class.getName();
    history.feedTalk.feedId = Long.toString(this.item.getTime());
    history.feedTalk.userId = Long.toString(this.item.getActorId());
    history.feedTalk.sourceId = Long.toString(this.item.getSourceId());
    history.feedTalk.userName = this.item.getActorName();
    history.feedTalk.content = this.item.getPendingImage();
    if ((this.item.getForwardStatus() != null) && (this.item.getForwardStatus().length() > 0))
    {
      history.feedTalk.content = this.item.getForwardStatus();
      history.feedTalk.isFoward = "1";
    }
    else
    {
      history.feedTalk.isFoward = "0";
    }
    // When extra text exists, the content is wrapped in a resource string. Empty content uses
    // feed2talk_big_emotion on its own, while non-empty content is formatted into
    // feed2talk_big_emotion_1.
    if (!TextUtils.isEmpty(getExtraText()))
    {
      if (TextUtils.isEmpty(history.feedTalk.content))
        history.feedTalk.content = VarComponent.getResources().getString(R.string.feed2talk_big_emotion);
      else
        history.feedTalk.content = VarComponent.getResources().getString(R.string.feed2talk_big_emotion_1, history.feedTalk.content);
    }
    history.feedTalk.goodId = this.item.getLikeGid();
    history.feedTalk.likeCount = Integer.toString(this.item.getLikeCount());
    // isLike is the inverse of isExpanded(), as in the other feed types.
    history.feedTalk.isLike = (this.item.isExpanded() ? "0" : "1");
    return history;
  }

  @Override
  public final XiangModel getXiangModel()
  {
    String name = this.item.getModifyName();
    long id = this.item.getModifyTime();
    String content;
    if ((name != null) && (id != 0L))
    {
      content = this.item.getForwardStatus();
    }
    else
    {
      name = this.item.getActorName();
      id = this.item.getActorId();
      content = this.item.getPendingImage();
    }
    return new XiangPublishStatusModel(System.currentTimeMillis(), name, id, null, content, getExtraText());
  }

  @Override
  public final void onMessageReceived(Message message)
  {
    boolean enabled = message.arg1 == 1;
    String text = (String)message.obj;
    ServiceProvider.sendInBackground(getXiangModel().toJson().toString(), text, this.item.getSourceId(), this.item.getActorId(), enabled, false, null, false, this.shareListener, buildShareLog(0));
  }

  @Override
  public final void requestComment(Message message, INetResponse response)
  {
    ServiceProvider.addStatusComment(this.item.getSourceId(), this.item.getActorId(), 0L, (String)message.obj, response, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentLog((String)message.obj));
  }

  @Override
  public final void onHolderBound(NewsfeedHolder holder)
  {
    View.OnClickListener clickListener = new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        if (NewsfeedUserStatusUpdate.this.clickDisabled)
          return;
        // The positional arguments include the place name, address, pid and id, the coordinates,
        // the link and source, and FROM_NEWSFEED as the origin marker.
        StatusCommentModel model = new StatusCommentModel(NewsfeedUserStatusUpdate.this.item.getTitle(), NewsfeedUserStatusUpdate.this.item.getActorName(), 0, false, getTimeSpan(), NewsfeedUserStatusUpdate.this.item.getOriginPageId(), NewsfeedUserStatusUpdate.this.item.getCommentCount(), NewsfeedUserStatusUpdate.this.item.getDisplayCount(), 0, NewsfeedUserStatusUpdate.this.item.getPendingImage(), NewsfeedUserStatusUpdate.this.item.getModifyName(), NewsfeedUserStatusUpdate.this.item.getForwardStatus(), NewsfeedUserStatusUpdate.this.item.getPoiName(), NewsfeedUserStatusUpdate.this.item.getPoiAddress(), NewsfeedUserStatusUpdate.this.item.getPoiPid(), NewsfeedUserStatusUpdate.this.item.getActorId(), NewsfeedUserStatusUpdate.this.item.getModifyTime(), NewsfeedUserStatusUpdate.this.item.getSourceId(), NewsfeedUserStatusUpdate.this.item.getPoiId(), NewsfeedUserStatusUpdate.this.item.getLongitude(), NewsfeedUserStatusUpdate.this.item.getLatitude(), 0, StatusCommentModel.FROM_NEWSFEED, NewsfeedUserStatusUpdate.this.item.getType(), NewsfeedUserStatusUpdate.this.item.getPendingLink(), NewsfeedUserStatusUpdate.this.item.getPendingSource());
        NewsfeedItem feedItem = NewsfeedUserStatusUpdate.this.getItem();
        model.setLikeInfo(feedItem.getLikeGid(), feedItem.isExpanded(), feedItem.getLikeCount(), feedItem.getActorId(), feedItem.getTagTexts(), feedItem.getLabelTexts(), feedItem.getTagLongIds());
        StatusCommentFragment.launch(VarComponent.getActivity(), model);
      }
    };
    holder.tailLayout.setOnClickListener(clickListener);
    holder.leftText.setOnClickListener(null);
    holder.itemView.setOnClickListener(clickListener);
  }

  @Override
  public final void bindViews(NewsfeedHolder holder, Context context)
  {
    super.bindViews(holder, context);
    if (!TextUtils.isEmpty(this.item.getForwardStatus()))
      holder.commentText.setTextColor(this.highlightColor);
  }

  @Override
  protected final boolean matchesEvent(NewsfeedEvent event)
  {
    boolean matched = false;
    if (getFeedType() != event.getFeedType())
    {
      String message = getClass().getSimpleName() + " type match fail:real type = " + getFeedType() + ",fake type = " + event.getFeedType();
    }
    else if (((!TextUtils.isEmpty(this.item.getModifyName())) || (isContentMatch(getPageName(), event.getPageName()))) && (isContentMatch(this.item.getPoiName(), event.getItem().getPoiName())))
    {
      if (!TextUtils.isEmpty(this.item.getModifyName()))
      {
        if (this.item.getModifyTime() != event.getItem().getModifyTime())
        {
          String message = getClass().getSimpleName() + " FromId match fail:real FromId() = " + this.item.getModifyTime() + ",fake FromId() = " + event.getItem().getModifyTime();
          return matched;
        }
        if (!isContentMatch(getTitle3(), event.getTitle3()))
          return matched;
      }
      matched = true;
    }
    return matched;
  }

  @Override
  protected final void bindContent(NewsfeedHolder holder)
  {
    holder.quoteContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        MiniPublisherMode mode = new MiniPublisherMode(false, 100, false, true, null, false, -1, -1);
        NewsfeedUserStatusUpdate.this.publishWithMode(mode, true);
      }
    });
    holder.repostLayout.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        NewsfeedUserStatusUpdate.this.item.getModifyTime();
        String content = LinkAndEmotionParserUtil.getInstance().parseHtmlText(VarComponent.getSecondaryActivity().getApplicationContext(), getPlainContent()).toString();
        InputPublisherActivity.startShareStatusPublisher(VarComponent.getActivity(), NewsfeedUserStatusUpdate.this.item.getSourceId(), NewsfeedUserStatusUpdate.this.item.getActorId(), NewsfeedUserStatusUpdate.this.item.getActorName(), content, 2, NewsfeedUserStatusUpdate.this.getXiangModel().toJson().toString(), NewsfeedUserStatusUpdate.this.publishHandler);
      }
    });
  }

  @Override
  public final SpannableStringBuilder buildBodyText()
  {
    if ((TextUtils.isEmpty(this.item.getForwardStatus())) && (TextUtils.isEmpty(this.item.getPendingSource())))
      return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getPendingImage());
    return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getForwardStatus());
  }

  @Override
  protected final void onPrepare()
  {
    this.extraMap.put(collectLabel, createChatListener());
    // no hide action for the current user's own feeds
    if ((!this.item.isRead()) && (this.item.getActorId() != Variables.userId))
      this.extraMap.put(likeLabel, createUserBlockListener(getPageId(), this.item.getActorName()));
    if ((this.item.isEnabled()) && (this.item.getActorId() == Variables.userId))
      this.extraMap.put(shareLabel, createDeleteListener());
  }
}
