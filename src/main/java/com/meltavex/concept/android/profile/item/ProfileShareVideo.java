/*
 * Adapts a newsfeed item that shares a video to the profile feed. It builds the shareable model,
 * posts comments, wires the card's click handlers and deletes the share. Clicks on the image and
 * on the item route through one cached listener, which either plays the video in a web view or
 * opens the video comment page, depending on the item's video-support value. onPrepare registers
 * extra actions in the inherited extraMap: a comment input when the feed type is 1, and, for
 * enabled items, a confirmation dialog that calls deleteShare. Deletion picks a delete type from
 * the link count. On a result of 1 it logs the delete, shows a toast and broadcasts the item's
 * time and bucket id.
 */
package com.meltavex.concept.android.profile.item;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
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
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.video.VideoShareCommentFragment;
import com.meltavex.concept.android.video.VideoShareCommentModel;
import com.meltavex.concept.android.webview.VideoWebViewActivity;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

public class ProfileShareVideo extends NewsfeedEvent
{
  /**
   * Returned by getItemClickListener; on first use it is set to the same object as
   * videoClickListener, so both paths share one listener.
   */
  private View.OnClickListener contentClickListener;
  private View.OnClickListener videoClickListener;

  private ProfileShareVideo(NewsfeedItem paramNewsfeedItem)
  {
    super(paramNewsfeedItem);
  }

  public ProfileShareVideo(NewsfeedItem paramNewsfeedItem, MiniPublishFragment paramMiniPublishFragment)
  {
    super(paramNewsfeedItem, paramMiniPublishFragment);
  }

  /**
   * Sends the delete request for the item's source id. The response handler repeats the same
   * link-count test as the delete type, so a link count of 1 maps to type 0 with the share
   * broadcast, and any other count maps to type 1 with the collection broadcast.
   */
  private void deleteShare()
  {
    INetResponse deleteResponse = new INetResponse()
    {
      @Override
      public final void onResponse(INetRequest request, JsonValue value)
      {
        // A response that is not a JsonObject is dropped with no feedback. A failed check is
        // handed to the activity's handleResponse, and the method stops there.
        if ((value instanceof JsonObject))
        {
          JsonObject json = (JsonObject)value;
          if (!Methods.checkResponse(request, json))
          {
            VarComponent.getActivity().handleResponse(json);
            return;
          }
          // Only a result of 1 counts as success; any other value ends without a log, toast or
          // broadcast.
          if ((int)json.getLong("result") == 1)
          {
            StatisticsManager.logDelete(1, String.valueOf(NewsfeedEvent.defaultPageSize), String.valueOf(ProfileShareVideo.this.item.getTime()), String.valueOf(ProfileShareVideo.this.item.getType()));
            Methods.showToast("删除成功", false);
            // shares and collections are announced through different broadcasts
            String action = ProfileShareVideo.this.item.getLinkCount() == 1 ? "com.meltavex.concept.android.DELETE_PROFILE_SHARE" : "com.meltavex.concept.android.DELETE_PROFILE_COLLECTION";
            String idExtraKey = ProfileShareVideo.this.item.getLinkCount() == 1 ? "DELETE_PROFILE_SHARE_ID" : "DELETE_PROFILE_COLLECTION_ID";
            Intent intent = new Intent(action);
            // The item's time is the id carried under the chosen key, and PID carries the bucket
            // id, so receivers get both values.
            intent.putExtra(idExtraKey, ProfileShareVideo.this.item.getTime());
            intent.putExtra("PID", ProfileShareVideo.this.item.getBucketId());
            VarComponent.getActivity().sendBroadcast(intent);
          }
        }
      }
    };
    // A link count of 1 gives type 0 and any other count gives type 1; this must stay in step with
    // the broadcast choice inside the response handler.
    int deleteType = this.item.getLinkCount() == 1 ? 0 : 1;
    ServiceProvider.deleteShare(this.item.getSourceId(), deleteType, deleteResponse, false);
  }

  /**
   * The sharer comes from the modifier name and time only when the name is non-null and the time
   * is non-zero. Otherwise the actor name and actor id are used, so the long slot then holds an id
   * rather than a time. Photo info is attached only when getDisplayUrls returns non-null, and the
   * model is stamped with the current clock time.
   */
  @Override
  public final XiangModel getXiangModel()
  {
    String str = this.item.getModifyName();
    long l = this.item.getModifyTime();
    if ((str == null) || (l == 0L))
    {
      str = this.item.getActorName();
      l = this.item.getActorId();
    }
    String[] displayUrls = getDisplayUrls();
    XiangPhotoInfo photoInfo = null;
    if (displayUrls != null)
      photoInfo = new XiangPhotoInfo(displayUrls);
    XiangVideoInfo videoInfo = new XiangVideoInfo(this.item.getCommentText(), this.item.getVideoUrl(), this.item.getVideoSupport());
    return new XiangShareVideoModel(System.currentTimeMillis(), str, l, null, this.item.getPendingImage(), videoInfo, photoInfo);
  }

  /**
   * The actor id fills both of the first two arguments. The message text is taken from message.obj
   * and is also passed to buildCommentLog.
   */
  @Override
  public final void requestComment(Message message, INetResponse response)
  {
    ServiceProvider.addShareComment(this.item.getActorId(), this.item.getActorId(), this.item.getSourceId(), message.obj.toString(), response, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentLog(message.obj.toString()));
  }

  /**
   * Image slot 0 gets the video listener. The content layout and the whole item view always open
   * the video comment page, whatever the video-support value is.
   */
  @Override
  public final void onHolderBound(NewsfeedHolder holder)
  {
    holder.flipImage.setImageViewOnClickListener(0, getSecondaryClickListener());
    View.OnClickListener commentClickListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // getTagNames()[0] requires at least one tag name; an empty array throws when the card is
        // clicked.
        VideoShareCommentModel commentModel = new VideoShareCommentModel(ProfileShareVideo.this.item.getTitle(), ProfileShareVideo.this.item.getActorName(), 0, false, ProfileShareVideo.this.getTimeSpan(), ProfileShareVideo.this.item.getOriginPageId(), ProfileShareVideo.this.item.getCommentCount(), ProfileShareVideo.this.item.getDisplayCount(), 0, ProfileShareVideo.this.item.getForwardComment(), ProfileShareVideo.this.item.getModifyName(), ProfileShareVideo.this.item.getVideoSupport(), ProfileShareVideo.this.item.getVideoUrl(), ProfileShareVideo.this.item.getCommentText(), ProfileShareVideo.this.item.getPendingImage(), ProfileShareVideo.this.item.getTagNames()[0], ProfileShareVideo.this.item.getLinkCount(), ProfileShareVideo.this.item.getSourceId(), ProfileShareVideo.this.item.getActorId(), ProfileShareVideo.this.item.getModifyTime(), 1, false, ProfileShareVideo.this.item.getType());
        NewsfeedItem newsfeedItem = ProfileShareVideo.this.getItem();
        commentModel.setLikeInfo(newsfeedItem.getLikeGid(), newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(), newsfeedItem.getActorId(), newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
        commentModel.setPhotoCount(newsfeedItem.getSingleImageWidth());
        commentModel.setPhotoTotal(newsfeedItem.getSingleImageHeight());
        commentModel.setFooterText(newsfeedItem.getFooterText());
        VideoShareCommentFragment.launch(VarComponent.getActivity(), commentModel);
      }
    };
    holder.contentLayout.setOnClickListener(commentClickListener);
    holder.itemView.setOnClickListener(commentClickListener);
  }

  @Override
  public final void bindViews(NewsfeedHolder holder, Context context)
  {
    // The base binding runs first, so this highlight color replaces whatever color it set on
    // commentText.
    super.bindViews(holder, context);
    holder.commentText.setTextColor(highlightColor);
  }

  @Override
  protected final boolean canLoadMore()
  {
    return true;
  }

  @Override
  protected final View.OnClickListener getItemClickListener()
  {
    // Created lazily and reused, so repeated binds do not allocate new listeners.
    if (this.contentClickListener == null)
      this.contentClickListener = getSecondaryClickListener();
    return this.contentClickListener;
  }

  @Override
  protected final boolean isSingleItem()
  {
    return true;
  }

  @Override
  protected final SpannableStringBuilder buildExtraSpan(Context context)
  {
    return new SpannableStringBuilder(context.getString(R.string.vc_0_0_1_newsfeed_share_video));
  }

  /**
   * The repost area opens the comment input in mode 10 with the share label. The quote container
   * opens the mini publisher with a fixed mode and false as publishWithMode's flag.
   */
  @Override
  protected final void bindContent(NewsfeedHolder holder)
  {
    holder.repostLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        openCommentInput(VarComponent.getActivity(), 10, ProfileShareVideo.this.item.getSourceId(), ProfileShareVideo.this.item.getActorId(), ProfileShareVideo.this.item.getCommentText(), "分享");
      }
    });
    View.OnClickListener quoteClickListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        MiniPublisherMode publisherMode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
        ProfileShareVideo.this.publishWithMode(publisherMode, false);
      }
    };
    holder.quoteContainer.setOnClickListener(quoteClickListener);
  }

  @Override
  public final SpannableStringBuilder buildBodyText()
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    // The body is the item's pending-image text, run through the link and emotion parser.
    builder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getPendingImage()));
    return builder;
  }

  /**
   * Both entries are optional. The comment action (labelled collection) is added only for feed
   * type 1, and the delete action only when the item is enabled.
   */
  @Override
  protected final void onPrepare()
  {
    if (this.item.getFeedType() == 1)
      this.extraMap.put(commentLabel, new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          openCommentInput(VarComponent.getActivity(), 10, ProfileShareVideo.this.item.getSourceId(), ProfileShareVideo.this.item.getActorId(), ProfileShareVideo.this.item.getCommentText(), "收藏");
        }
      });
    if (this.item.isEnabled())
      this.extraMap.put(shareLabel, new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // deleteShare runs only from the dialog's positive button; the negative button is given
          // no listener.
          new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity()).setMessage(R.string.share_content_delete_confirm).setPositiveButton(RenrenApplication.getApplication().getResources().getString(R.string.dialog_positive), new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              ProfileShareVideo.this.deleteShare();
            }
          }).setNegativeButton(RenrenApplication.getApplication().getResources().getString(R.string.dialog_cancel), (View.OnClickListener)null).create().show();
        }
      });
  }

  /**
   * The listener is built once and cached in videoClickListener. Any video-support value other
   * than 0 or 1 makes the click do nothing.
   */
  @Override
  protected final View.OnClickListener getSecondaryClickListener()
  {
    if (this.videoClickListener == null)
      this.videoClickListener = new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // 0 plays the video in a web view, 1 opens the comment page
          if (ProfileShareVideo.this.item.getVideoSupport() == 0)
          {
            // The web-view path passes the pending image, the video URL, the first tag name and
            // the comment text; it also needs getTagNames() to be non-empty.
            VideoWebViewActivity.startVideoActivityWithShare(VarComponent.getActivity(), "返回", ProfileShareVideo.this.item.getPendingImage(), ProfileShareVideo.this.item.getVideoUrl(), ProfileShareVideo.this.item.getTagNames()[0], ProfileShareVideo.this.item.getCommentText(), false);
          }
          else if (ProfileShareVideo.this.item.getVideoSupport() == 1)
          {
            // This duplicates the comment-page setup in onHolderBound, so changes to the model's
            // arguments must be made in both places.
            VideoShareCommentModel commentModel = new VideoShareCommentModel(ProfileShareVideo.this.item.getTitle(), ProfileShareVideo.this.item.getActorName(), 0, false, ProfileShareVideo.this.getTimeSpan(), ProfileShareVideo.this.item.getOriginPageId(), ProfileShareVideo.this.item.getCommentCount(), ProfileShareVideo.this.item.getDisplayCount(), 0, ProfileShareVideo.this.item.getForwardComment(), ProfileShareVideo.this.item.getModifyName(), ProfileShareVideo.this.item.getVideoSupport(), ProfileShareVideo.this.item.getVideoUrl(), ProfileShareVideo.this.item.getCommentText(), ProfileShareVideo.this.item.getPendingImage(), ProfileShareVideo.this.item.getTagNames()[0], ProfileShareVideo.this.item.getLinkCount(), ProfileShareVideo.this.item.getSourceId(), ProfileShareVideo.this.item.getActorId(), ProfileShareVideo.this.item.getModifyTime(), 1, false, ProfileShareVideo.this.item.getType());
            NewsfeedItem newsfeedItem = ProfileShareVideo.this.getItem();
            commentModel.setLikeInfo(newsfeedItem.getLikeGid(), newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(), newsfeedItem.getActorId(), newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
            commentModel.setPhotoCount(newsfeedItem.getSingleImageWidth());
            commentModel.setPhotoTotal(newsfeedItem.getSingleImageHeight());
            commentModel.setFooterText(newsfeedItem.getFooterText());
            VideoShareCommentFragment.launch(VarComponent.getActivity(), commentModel);
          }
        }
      };
    return this.videoClickListener;
  }
}
