/*
 * Makes a shared-video feed item behave as a feed row. It fills chat-forward records, builds a
 * Xiang share model, posts comments and wires tap handlers onto a bound holder. Taps open either a
 * web view or a video comment page, chosen at click time from getVideoSupport(). Each tap handler
 * returns early while clickDisabled is set. The item listener is built once and cached, and
 * getSecondaryClickListener hands out that same instance. onPrepare fills extraMap with menu
 * actions, and some of them depend on whether the item's actor is the current user
 * (Variables.userId).
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;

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
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.video.VideoShareCommentFragment;
import com.meltavex.concept.android.video.VideoShareCommentModel;
import com.meltavex.concept.android.webview.VideoWebViewActivity;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

public class NewsfeedUserShareVideo extends NewsfeedEvent
{
  /**
   * Null until the first getSecondaryClickListener call, which stores the object that
   * getItemClickListener returns, so both paths share one listener.
   */
  private View.OnClickListener cachedListener;
  /**
   * Built lazily by getItemClickListener and reused after that. It reads the item's fields on each
   * click rather than when it is built, so later changes to the item still take effect.
   */
  private View.OnClickListener itemClickListener;

  public NewsfeedUserShareVideo(NewsfeedItem item)
  {
    super(item);
  }

  public NewsfeedUserShareVideo(NewsfeedItem item, MiniPublishFragment fragment)
  {
    super(item, fragment);
  }

  @Override
  protected final MessageHistory getChatHistory()
  {
    MessageHistory history = new MessageHistory();
    history.type = MessageType.FEED_TO_TALK;
    history.feedTalk = new FeedTalk();
    history.feedTalk.type = Integer.toString(this.item.getType());
    // data0 stores the FeedTalk class name next to the payload it describes.
    history.data0 = FeedTalk.class.getName();
    history.feedTalk.feedId = Long.toString(this.item.getTime());
    history.feedTalk.userId = Long.toString(this.item.getActorId());
    history.feedTalk.sourceId = Long.toString(this.item.getSourceId());
    history.feedTalk.userName = this.item.getActorName();
    // getTagNames() must hold at least one element, because index 0 is read directly here, in both
    // click handlers and in the web-view call.
    history.feedTalk.mainUrl = this.item.getTagNames()[0];
    history.feedTalk.videoUrl = this.item.getVideoUrl();
    history.feedTalk.content = this.item.getPendingImage();
    history.feedTalk.isFoward = "1";
    history.feedTalk.goodId = this.item.getLikeGid();
    history.feedTalk.likeCount = Integer.toString(this.item.getLikeCount());
    history.feedTalk.isLike = this.item.isExpanded() ? "0" : "1";
    return history;
  }

  @Override
  public final XiangModel getXiangModel()
  {
    String name = this.item.getModifyName();
    long id = this.item.getModifyTime();
    if ((name == null) || (id == 0L))
    {
      name = this.item.getActorName();
      id = this.item.getActorId();
    }
    String[] imageUrls = getDisplayUrls();
    XiangPhotoInfo photoInfo = imageUrls != null ? new XiangPhotoInfo(imageUrls) : null;
    XiangVideoInfo videoInfo = new XiangVideoInfo(this.item.getCommentText(), this.item.getVideoUrl(), this.item.getVideoSupport());
    return new XiangShareVideoModel(System.currentTimeMillis(), name, id, null, this.item.getPendingImage(), videoInfo, photoInfo);
  }

  @Override
  public final void requestComment(Message message, INetResponse response)
  {
    ServiceProvider.addShareComment(this.item.getActorId(), this.item.getActorId(), this.item.getSourceId(), (String)message.obj, response, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentLog((String)message.obj));
  }

  @Override
  public final void onHolderBound(NewsfeedHolder holder)
  {
    // The flip image gets the cached item listener, which branches on getVideoSupport(). The row
    // and tail below always open the comment page.
    holder.flipImage.setImageViewOnClickListener(0, getItemClickListener());
    View.OnClickListener clickListener = new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        if (!NewsfeedUserShareVideo.this.clickDisabled)
        {
          System.out.println("test--------------------------");
          // The constructor is positional, and the literals 0, false, 0, 1 and false are fixed for
          // every item. The same argument list appears in getItemClickListener's getVideoSupport()
          // == 1 branch, so a change to the model has to be made in both places.
          VideoShareCommentModel model = new VideoShareCommentModel(NewsfeedUserShareVideo.this.item.getTitle(), NewsfeedUserShareVideo.this.item.getActorName(), 0, false, getTimeSpan(), NewsfeedUserShareVideo.this.item.getOriginPageId(), NewsfeedUserShareVideo.this.item.getCommentCount(), NewsfeedUserShareVideo.this.item.getDisplayCount(), 0, getPlainContent(), NewsfeedUserShareVideo.this.item.getModifyName(), NewsfeedUserShareVideo.this.item.getVideoSupport(), NewsfeedUserShareVideo.this.item.getVideoUrl(), NewsfeedUserShareVideo.this.item.getCommentText(), NewsfeedUserShareVideo.this.item.getPendingImage(), NewsfeedUserShareVideo.this.item.getTagNames()[0], NewsfeedUserShareVideo.this.item.getLinkCount(), NewsfeedUserShareVideo.this.item.getSourceId(), NewsfeedUserShareVideo.this.item.getActorId(), NewsfeedUserShareVideo.this.item.getModifyTime(), 1, false, NewsfeedUserShareVideo.this.item.getType());
          NewsfeedItem feedItem = NewsfeedUserShareVideo.this.getItem();
          // Like, tag and label data come from getItem() through setters after construction,
          // followed by the audio models and the header flag.
          model.setLikeInfo(feedItem.getLikeGid(), feedItem.isExpanded(), feedItem.getLikeCount(), feedItem.getActorId(), feedItem.getTagTexts(), feedItem.getLabelTexts(), feedItem.getTagLongIds());
          model.setAudioModel(feedItem.getAudioModel());
          model.setAudioModels(feedItem.getAudioModels());
          model.setShouldShowHeader(feedItem.shouldShowHeader());
          VideoShareCommentFragment.launch(VarComponent.getActivity(), model);
        }
      }
    };
    holder.tailLayout.setOnClickListener(clickListener);
    holder.itemView.setOnClickListener(clickListener);
  }

  @Override
  public final void bindViews(NewsfeedHolder holder, Context context)
  {
    super.bindViews(holder, context);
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
    else if (this.item.getModifyTime() != event.getItem().getModifyTime())
    {
      String message = getClass().getSimpleName() + " FromId match fail:real FromId() = " + this.item.getModifyTime() + ",fake FromId() = " + event.getItem().getModifyTime();
    }
    else if ((isContentMatch(this.item.getCommentText(), event.getItem().getCommentText())) && (isContentMatch(this.item.getVideoUrl(), event.getItem().getVideoUrl())))
    {
      matched = true;
    }
    return matched;
  }

  @Override
  protected final boolean isForwardable()
  {
    return true;
  }

  @Override
  protected final View.OnClickListener getSecondaryClickListener()
  {
    if (this.cachedListener == null)
      this.cachedListener = getItemClickListener();
    return this.cachedListener;
  }

  @Override
  protected final boolean canLoadMore()
  {
    return true;
  }

  @Override
  protected final SpannableStringBuilder buildExtraSpan(Context context)
  {
    return new SpannableStringBuilder(context.getString(R.string.vc_0_0_1_newsfeed_share_video));
  }

  @Override
  protected final void bindContent(NewsfeedHolder holder)
  {
    holder.repostLayout.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        NewsfeedUserShareVideo.this.openCommentInput(VarComponent.getActivity(), 10, NewsfeedUserShareVideo.this.item.getSourceId(), NewsfeedUserShareVideo.this.item.getActorId(), NewsfeedUserShareVideo.this.item.getCommentText(), "分享");
      }
    });
    holder.quoteContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
        NewsfeedUserShareVideo.this.publishWithMode(mode, false);
      }
    });
  }

  @Override
  public final SpannableStringBuilder buildBodyText()
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(this.item.getPendingImage());
    return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), builder.toString());
  }

  @Override
  protected final void onPrepare()
  {
    this.extraMap.put(collectLabel, createChatListener());
    this.extraMap.put(commentLabel, new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        NewsfeedUserShareVideo.this.openCommentInput(VarComponent.getActivity(), 10, NewsfeedUserShareVideo.this.item.getSourceId(), NewsfeedUserShareVideo.this.item.getActorId(), NewsfeedUserShareVideo.this.item.getCommentText(), "收藏");
      }
    });
    // no hide action for the current user's own feeds
    if ((!this.item.isRead()) && (this.item.getActorId() != Variables.userId))
      this.extraMap.put(likeLabel, createUserBlockListener(getPageId(), this.item.getActorName()));
    // Delete is offered only for enabled items owned by the current user. Because this check and
    // the block entry's check on the actor are opposite, an item never gets both entries.
    if ((this.item.isEnabled()) && (this.item.getActorId() == Variables.userId))
      this.extraMap.put(shareLabel, createDeleteListener());
  }

  @Override
  protected final View.OnClickListener getItemClickListener()
  {
    if (this.itemClickListener == null)
      this.itemClickListener = new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          if (NewsfeedUserShareVideo.this.clickDisabled)
            return;
          // getVideoSupport() 0 opens the web view and 1 opens the comment page. Any other value
          // makes the tap do nothing.
          if (NewsfeedUserShareVideo.this.item.getVideoSupport() == 0)
          {
            // The web view receives the pending-image text, the video URL, the first tag name and
            // the comment text, with the final flag false.
            VideoWebViewActivity.startVideoActivityWithShare(VarComponent.getActivity(), "返回", NewsfeedUserShareVideo.this.item.getPendingImage(), NewsfeedUserShareVideo.this.item.getVideoUrl(), NewsfeedUserShareVideo.this.item.getTagNames()[0], NewsfeedUserShareVideo.this.item.getCommentText(), false);
          }
          else if (NewsfeedUserShareVideo.this.item.getVideoSupport() == 1)
          {
            // Builds the same comment model and setter sequence as the row listener in
            // onHolderBound.
            VideoShareCommentModel model = new VideoShareCommentModel(NewsfeedUserShareVideo.this.item.getTitle(), NewsfeedUserShareVideo.this.item.getActorName(), 0, false, getTimeSpan(), NewsfeedUserShareVideo.this.item.getOriginPageId(), NewsfeedUserShareVideo.this.item.getCommentCount(), NewsfeedUserShareVideo.this.item.getDisplayCount(), 0, getPlainContent(), NewsfeedUserShareVideo.this.item.getModifyName(), NewsfeedUserShareVideo.this.item.getVideoSupport(), NewsfeedUserShareVideo.this.item.getVideoUrl(), NewsfeedUserShareVideo.this.item.getCommentText(), NewsfeedUserShareVideo.this.item.getPendingImage(), NewsfeedUserShareVideo.this.item.getTagNames()[0], NewsfeedUserShareVideo.this.item.getLinkCount(), NewsfeedUserShareVideo.this.item.getSourceId(), NewsfeedUserShareVideo.this.item.getActorId(), NewsfeedUserShareVideo.this.item.getModifyTime(), 1, false, NewsfeedUserShareVideo.this.item.getType());
            NewsfeedItem feedItem = NewsfeedUserShareVideo.this.getItem();
            model.setLikeInfo(feedItem.getLikeGid(), feedItem.isExpanded(), feedItem.getLikeCount(), feedItem.getActorId(), feedItem.getTagTexts(), feedItem.getLabelTexts(), feedItem.getTagLongIds());
            model.setAudioModel(feedItem.getAudioModel());
            model.setAudioModels(feedItem.getAudioModels());
            model.setShouldShowHeader(feedItem.shouldShowHeader());
            VideoShareCommentFragment.launch(VarComponent.getActivity(), model);
          }
        }
      };
    return this.itemClickListener;
  }
}
