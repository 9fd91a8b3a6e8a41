/*
 * Dispatches option actions by message.what: 0 opens the publisher, 1 starts a download, 2 and 3
 * report download success or failure, 4 relaunches the photo viewer from the picsData holder, 5
 * forwards the current photo into a chat session, and 6 dismisses the options dialog. Cases 0, 1
 * and 5 share one gate. Nothing happens when picsData.visible is -100. A toast appears when
 * isLastPage is false or there are no photo ids. Otherwise the action runs on the current index,
 * and shared items read ids and content from sharePhotoCommentModel instead of the per-index
 * picsData lists.
 */
package com.meltavex.concept.android.photo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.RecentSessionContentFragment;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class RenrenPhotoActivity$31 extends Handler {
   private RenrenPhotoActivity activity;

   RenrenPhotoActivity$31(RenrenPhotoActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         // When visible equals -100 the message is dropped silently, with no toast.
         if (this.activity.picsData.visible != -100) {
            // The not-last-page check comes first, so its toast is shown even when photo ids
            // exist.
            if (!this.activity.isLastPage) {
               Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.no_content_or_delete), false);
            } else if (this.activity.picsData.photoIds != null && this.activity.picsData.photoIds.size() > 0) {
               int currentIndex = this.activity.getCurrentIndex();
               // A shared item takes its user and photo ids from sharePhotoCommentModel. Otherwise
               // the photo id is photoIds at the current index and the user is picsData.userId.
               if (this.activity.isSharedItem(currentIndex)) {
                  this.activity.openPublisher(this.activity.sharePhotoCommentModel.getUserId(), this.activity.sharePhotoCommentModel.getPhotoId(), currentIndex);
               } else {
                  this.activity.openPublisher(this.activity.picsData.userId, this.activity.picsData.photoIds.get(currentIndex), currentIndex);
               }
            } else {
               Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.PhotoNew_java_1), false);
            }
         }
         break;
      case 1:
         if (this.activity.picsData.visible != -100) {
            if (!this.activity.isLastPage) {
               Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.no_content_or_delete), false);
            } else if (this.activity.picsData.photoIds != null && this.activity.picsData.photoIds.size() > 0) {
               // The download starts only after the same gate as case 0 passes.
               this.activity.startDownload();
            } else {
               Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.PhotoNew_java_1), false);
            }
         }
         break;
      case 2:
         // Cases 2 and 3 have no gate and run whatever the page state.
         this.activity.onDownloadSuccess();
         break;
      case 3:
         this.activity.onDownloadFailed();
         break;
      case 4:
         // Unlike the other cases, this one acts even when visible is -100, as long as sourceId is
         // nonzero. A zero sourceId with any other visible value shows the toast, and -100 with a
         // zero sourceId does nothing.
         if (this.activity.picsData.visible != -100 || this.activity.picsData.sourceId != 0L) {
            if (this.activity.picsData.sourceId != 0L) {
               // prepareLaunch runs before the launch. The launched photo id is read at
               // viewPager.getCurrentPosition(), not at getCurrentIndex().
               this.activity.prepareLaunch();

               // A RuntimeException from the id lookup or the launch, such as an index out of
               // range, is printed and swallowed so the handler keeps running.
               try {
                  PhotosNew.launchPhotosFromHolder(this.activity, this.activity.picsData, 1, 1, this.activity.picsData.photoIds.get(this.activity.viewPager.getCurrentPosition()));
               } catch (RuntimeException ex) {
                  ex.printStackTrace();
               }
            } else {
               Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.no_content_or_delete), false);
            }
         }
         break;
      case 5:
         if (this.activity.picsData.visible != -100) {
            if (!this.activity.isLastPage) {
               Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.no_content_or_delete), false);
            } else if (this.activity.picsData.photoIds != null && this.activity.picsData.photoIds.size() > 0) {
               int currentIndex = this.activity.getCurrentIndex();
               if (this.activity.isSharedItem(currentIndex)) {
                  // Builds a FEED_TO_TALK message from the shared model. data0 records the
                  // FeedTalk class name next to the feedTalk payload.
                  MessageHistory messageHistory = new MessageHistory();
                  messageHistory.type = MessageType.FEED_TO_TALK;
                  messageHistory.feedTalk = new FeedTalk();
                  // The type string is "2038" when isLegacyUserId is true for the owner, and "701"
                  // otherwise.
                  String type = Integer.toString(Methods.isLegacyUserId(this.activity.sharePhotoCommentModel.getUserId()) ? 2038 : 701);
                  messageHistory.feedTalk.type = type;
                  messageHistory.data0 = FeedTalk.class.getName();
                  messageHistory.feedTalk.feedId = Long.toString(0L);
                  messageHistory.feedTalk.userId = Long.toString(this.activity.sharePhotoCommentModel.getUserId());
                  // sourceId and mediaId both take the shared model's source id. goodId is
                  // "photo_" plus that id, so source id 42 gives "photo_42".
                  messageHistory.feedTalk.sourceId = Long.toString(this.activity.sharePhotoCommentModel.getSourceId());
                  messageHistory.feedTalk.userName = this.activity.sharePhotoCommentModel.authorName;
                  messageHistory.feedTalk.content = this.activity.sharePhotoCommentModel.content;
                  // getImageUrl is preferred, and getLargeUrl is used when it is null or empty.
                  messageHistory.feedTalk.mainUrl = TextUtils.isEmpty(this.activity.sharePhotoCommentModel.getImageUrl()) ? this.activity.sharePhotoCommentModel.getLargeUrl() : this.activity.sharePhotoCommentModel.getImageUrl();
                  messageHistory.feedTalk.mediaId = Long.toString(this.activity.sharePhotoCommentModel.getSourceId());
                  messageHistory.feedTalk.isFoward = "0";
                  messageHistory.feedTalk.goodId = String.format("photo_%d", this.activity.sharePhotoCommentModel.getSourceId());
                  messageHistory.feedTalk.likeCount = Integer.toString(this.activity.sharePhotoCommentModel.getLikeData().getCount());
                  // isLike is "0" when the item is liked and "1" when it is not.
                  messageHistory.feedTalk.isLike = this.activity.sharePhotoCommentModel.getLikeData().isLiked() ? "0" : "1";
                  // Both branches use the same bundle keys and values; only the feed_message
                  // payload differs.
                  Bundle bundle = new Bundle();
                  bundle.putInt("action_type", 5);
                  bundle.putInt("type", 7);
                  bundle.putLong("userId", 0L);
                  bundle.putString("source_filter", "com.meltavex.concept.android.PHOTO_FEED_TO_TALK_ACTION");
                  bundle.putLong("feed_id", 0L);
                  bundle.putSerializable("feed_message", messageHistory);
                  bundle.putInt("hash_code", this.activity.picsData.hashCode());
                  TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(), RecentSessionContentFragment.class, bundle, null);
               } else {
                  // This branch fills the same fields from the picsData lists at currentIndex, so
                  // photoIds, captions, thumbUrls, largeUrls and likeDataList must all have an
                  // entry at that index.
                  MessageHistory messageHistory = new MessageHistory();
                  messageHistory.type = MessageType.FEED_TO_TALK;
                  messageHistory.feedTalk = new FeedTalk();
                  String type = Integer.toString(Methods.isLegacyUserId(this.activity.picsData.userId) ? 2038 : 701);
                  messageHistory.feedTalk.type = type;
                  messageHistory.data0 = FeedTalk.class.getName();
                  messageHistory.feedTalk.feedId = Long.toString(0L);
                  messageHistory.feedTalk.userId = Long.toString(this.activity.picsData.userId);
                  messageHistory.feedTalk.sourceId = Long.toString(this.activity.picsData.photoIds.get(currentIndex));
                  messageHistory.feedTalk.userName = this.activity.picsData.userName;
                  messageHistory.feedTalk.content = this.activity.picsData.captions.get(currentIndex);
                  // The thumbnail URL is preferred, and the large URL is used when the thumbnail
                  // is null or empty.
                  messageHistory.feedTalk.mainUrl = TextUtils.isEmpty((CharSequence)this.activity.picsData.thumbUrls.get(currentIndex)) ? this.activity.picsData.largeUrls.get(currentIndex) : this.activity.picsData.thumbUrls.get(currentIndex);
                  messageHistory.feedTalk.mediaId = Long.toString(this.activity.picsData.photoIds.get(currentIndex));
                  messageHistory.feedTalk.isFoward = "0";
                  // Here goodId is the stored like id, not a built "photo_" string.
                  messageHistory.feedTalk.goodId = this.activity.picsData.likeDataList.get(currentIndex).getLikeId();
                  messageHistory.feedTalk.likeCount = Integer.toString(this.activity.picsData.likeDataList.get(currentIndex).getCount());
                  messageHistory.feedTalk.isLike = this.activity.picsData.likeDataList.get(currentIndex).isLiked() ? "0" : "1";
                  Bundle bundle = new Bundle();
                  bundle.putInt("action_type", 5);
                  bundle.putInt("type", 7);
                  bundle.putLong("userId", 0L);
                  bundle.putString("source_filter", "com.meltavex.concept.android.PHOTO_FEED_TO_TALK_ACTION");
                  bundle.putLong("feed_id", 0L);
                  bundle.putSerializable("feed_message", messageHistory);
                  bundle.putInt("hash_code", this.activity.picsData.hashCode());
                  TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(), RecentSessionContentFragment.class, bundle, null);
               }
            } else {
               Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.PhotoNew_java_1), false);
            }
         }
         break;
      case 6:
         this.activity.optionsDialog.dismiss();
         break;
      }

   }
}
