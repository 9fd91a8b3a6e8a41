/*
 * Adapts a status-update newsfeed item to the profile feed. It builds a publish-status model,
 * reposts it in the background, posts comments, wires click handlers and deletes the status. When
 * the item has a modifier, getXiangModel uses the forwarded status text, otherwise the item's own
 * text. buildBodyText and bindViews choose instead by whether the forwarded status is empty, and
 * getExtraText supplies the link or source. Clicking the card opens the status comment page. The
 * repost area launches a share publisher whose type comes from the tag and badge counts. For
 * enabled items, onPrepare adds a delete action that confirms, sends removeStatus and toasts. When
 * the response arrives it toasts the outcome and, on success, broadcasts the deleted status's
 * time.
 */
package com.meltavex.concept.android.profile.item;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.StatusCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPublishStatusModel;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.StatusCommentFragment;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

public class ProfileStatus extends NewsfeedEvent
{
  private ProfileStatus(NewsfeedItem paramNewsfeedItem)
  {
    super(paramNewsfeedItem);
  }

  public ProfileStatus(NewsfeedItem paramNewsfeedItem, MiniPublishFragment paramMiniPublishFragment)
  {
    super(paramNewsfeedItem, paramMiniPublishFragment);
  }

  /**
   * Returns an empty string when both are empty. The source is checked last, so it wins when both
   * are set. For example, link "a" with an empty source gives "a", and link "a" with source "b"
   * gives "b".
   */
  @Override
  public final String getExtraText()
  {
    String str = "";
    if (!TextUtils.isEmpty(this.item.getPendingLink()))
      str = this.item.getPendingLink();
    if (!TextUtils.isEmpty(this.item.getPendingSource()))
      str = this.item.getPendingSource();
    return str;
  }

  /**
   * The model takes the modifier name, modify time and forwarded status only when the name is
   * non-null and the time is non-zero. Otherwise it takes the actor name, actor id and
   * pending-image text, with getExtraText as the extra field.
   */
  @Override
  public final XiangModel getXiangModel()
  {
    String str = this.item.getModifyName();
    long l = this.item.getModifyTime();
    String str1;
    if ((str != null) && (l != 0L))
    {
      str1 = this.item.getForwardStatus();
    }
    else
    {
      str = this.item.getActorName();
      l = this.item.getActorId();
      str1 = this.item.getPendingImage();
    }
    return new XiangPublishStatusModel(System.currentTimeMillis(), str, l, null, str1, getExtraText());
  }

  @Override
  public final void onMessageReceived(Message message)
  {
    // An arg1 of 1 becomes true and anything else false. message.obj is cast to String, so it must
    // hold a String or be null.
    boolean bool = message.arg1 == 1;
    String str = (String)message.obj;
    // The current model is re-serialized to JSON on each call and sent with the item's ids;
    // shareListener receives the outcome.
    ServiceProvider.sendInBackground(getXiangModel().toJson().toString(), str, this.item.getSourceId(), this.item.getActorId(), bool, false, null, false, this.shareListener, buildShareLog(0));
  }

  @Override
  public final void requestComment(Message message, INetResponse response)
  {
    // The item's time is the first argument, the same value removeStatus and the delete broadcast
    // use for this status.
    ServiceProvider.addStatusComment(this.item.getTime(), this.item.getActorId(), 0L, message.obj.toString(), response, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentLog(message.obj.toString()));
  }

  @Override
  public final void onHolderBound(NewsfeedHolder holder)
  {
    View.OnClickListener commentClickListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        StatusCommentModel commentModel = new StatusCommentModel(ProfileStatus.this.item.getTitle(), ProfileStatus.this.item.getActorName(), 0, false, ProfileStatus.this.getTimeSpan(), ProfileStatus.this.item.getOriginPageId(), ProfileStatus.this.item.getCommentCount(), ProfileStatus.this.item.getDisplayCount(), 0, ProfileStatus.this.item.getPendingImage(), ProfileStatus.this.item.getModifyName(), ProfileStatus.this.item.getForwardStatus(), ProfileStatus.this.item.getPoiName(), ProfileStatus.this.item.getPoiAddress(), ProfileStatus.this.item.getPoiPid(), ProfileStatus.this.item.getActorId(), ProfileStatus.this.item.getModifyTime(), ProfileStatus.this.item.getTime(), ProfileStatus.this.item.getPoiId(), ProfileStatus.this.item.getLongitude(), ProfileStatus.this.item.getLatitude(), 1, StatusCommentModel.FROM_NEWSFEED, ProfileStatus.this.item.getType(), ProfileStatus.this.item.getPendingLink(), ProfileStatus.this.item.getPendingSource());
        NewsfeedItem newsfeedItem = ProfileStatus.this.getItem();
        commentModel.setLikeInfo(newsfeedItem.getLikeGid(), newsfeedItem.isExpanded(), newsfeedItem.getLikeCount(), newsfeedItem.getActorId(), newsfeedItem.getTagTexts(), newsfeedItem.getLabelTexts(), newsfeedItem.getTagLongIds());
        StatusCommentFragment.launch(VarComponent.getActivity(), commentModel);
      }
    };
    holder.contentLayout.setOnClickListener(commentClickListener);
    // leftText's listener is cleared, so only the content area and the item view open the comment
    // page.
    holder.leftText.setOnClickListener(null);
    holder.itemView.setOnClickListener(commentClickListener);
  }

  @Override
  public final void bindViews(NewsfeedHolder holder, Context context)
  {
    super.bindViews(holder, context);
    // The highlight follows the same test as buildBodyText, so only forwarded text is colored.
    if (!TextUtils.isEmpty(this.item.getForwardStatus()))
      holder.commentText.setTextColor(highlightColor);
  }

  @Override
  protected final void bindContent(NewsfeedHolder holder)
  {
    holder.repostLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        int i;
        // The tag count is checked first. A tag count of 1 gives 1 even when the badge count is 2;
        // otherwise a badge count of 1 or 2 gives 2, and everything else gives 3.
        if (ProfileStatus.this.item.getTagCount() == 1)
          i = 1;
        else if ((ProfileStatus.this.item.getBadgeCount() == 2) || (ProfileStatus.this.item.getBadgeCount() == 1))
          i = 2;
        else
          i = 3;
        InputPublisherActivity.startShareStatusPublisher(VarComponent.getActivity(), ProfileStatus.this.item.getSourceId(), ProfileStatus.this.item.getActorId(), ProfileStatus.this.item.getActorName(), ProfileStatus.this.getPlainContent(), i, ProfileStatus.this.getXiangModel().toJson().toString(), ProfileStatus.this.publishHandler);
      }
    });

    View.OnClickListener quoteClickListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // When the publish fragment is attached, the mode's first flag is true and publishWithMode
        // gets false; when it is detached, both values are inverted.
        if (Methods.isAttached(ProfileStatus.this.publishFragment))
        {
          MiniPublisherMode publisherMode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
          ProfileStatus.this.publishWithMode(publisherMode, false);
        }
        else
        {
          MiniPublisherMode publisherMode = new MiniPublisherMode(false, 100, false, true, null, false, -1, -1);
          ProfileStatus.this.publishWithMode(publisherMode, true);
        }
      }
    };
    holder.quoteContainer.setOnClickListener(quoteClickListener);
  }

  @Override
  public final SpannableStringBuilder buildBodyText()
  {
    // A null or empty forwarded status falls back to the item's own pending-image text.
    if (TextUtils.isEmpty(this.item.getForwardStatus()))
      return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getPendingImage());
    return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getForwardStatus());
  }

  @Override
  protected final void onPrepare()
  {
    // The delete entry is keyed by shareLabel in extraMap and exists only for enabled items.
    if (this.item.isEnabled())
      this.extraMap.put(shareLabel, new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity()).setMessage(R.string.ProfileStatus_java_1).setPositiveButton(RenrenApplication.getApplication().getResources().getString(R.string.publisher_back_dialog_ok_btn), new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              deleteStatus();
            }
          }).setNegativeButton(RenrenApplication.getApplication().getResources().getString(R.string.publisher_back_dialog_cancel_btn), (View.OnClickListener)null).create().show();
        }

        // Sends removeStatus for the item's time, then immediately posts a toast before any
        // response arrives. On success the user sees two toasts: this one and the one from the
        // response handler.
        private void deleteStatus()
        {
          INetResponse removeResponse = new INetResponse()
          {
            @Override
            public final void onResponse(INetRequest request, JsonValue value)
            {
              // The assert is checked only when assertions are enabled; otherwise the cast below
              // is the only type check.
              assert value instanceof JsonObject;
              JsonObject json = (JsonObject)value;
              if (!Methods.checkResponse(request, json))
              {
                VarComponent.getActivity().handleResponse(json);
                return;
              }
              // Only a result of 1 is success. Success is logged, and any other value picks the
              // failure string and skips the broadcast.
              final boolean bool1 = json.getLong("result") == 1L;
              if (bool1)
                StatisticsManager.logDelete(1, String.valueOf(NewsfeedEvent.defaultPageSize), String.valueOf(ProfileStatus.this.item.getTime()), String.valueOf(ProfileStatus.this.item.getType()));
              final String str1 = bool1 ? RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedEvent_java_1) : RenrenApplication.getApplication().getResources().getString(R.string.ProfileStatus_java_4);
              // The outcome flag and message are captured as finals, so the runnable posted with
              // runOnUiThread can show the toast and send the broadcast.
              VarComponent.getActivity().runOnUiThread(new Runnable()
              {
                @Override
                public void run()
                {
                  Toast.makeText(VarComponent.getActivity(), str1, Toast.LENGTH_SHORT).show();
                  if (bool1)
                  {
                    // Receivers get the item's time under DELETE_PROFILE_STATUS_ID and the bucket
                    // id under PID.
                    Intent intent = new Intent("com.meltavex.concept.android.DELETE_PROFILE_STATUS");
                    intent.putExtra("DELETE_PROFILE_STATUS_ID", ProfileStatus.this.item.getTime());
                    intent.putExtra("PID", ProfileStatus.this.item.getBucketId());
                    VarComponent.getActivity().sendBroadcast(intent);
                  }
                }
              });
            }
          };
          ServiceProvider.removeStatus(ProfileStatus.this.item.getTime(), removeResponse, false);
          // This toast is posted regardless of the eventual result.
          VarComponent.getActivity().runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              Toast.makeText(VarComponent.getActivity(), RenrenApplication.getApplication().getResources().getString(R.string.ProfileStatus_java_3), Toast.LENGTH_SHORT).show();
            }
          });
        }
      });
  }
}
