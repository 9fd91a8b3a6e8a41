/*
 * Newsfeed card for a shared blog, built on NewsfeedEvent and using the inherited item, extraMap
 * and label fields. Base-class hooks drive it: onPrepare fills extraMap with label-to-listener
 * pairs, and bindContent and onHolderBound attach the numbered listener classes to holder views.
 * buildBodyText wraps the pending image text in a clickable span that reuses the cached item click
 * listener. getChatHistory and getXiangModel turn the item into chat and XiangShareBolgModel
 * models, requestComment posts a comment through ServiceProvider, and matchesEvent compares two
 * events by feed type and last-seen value.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.Spannable;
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
import com.meltavex.concept.android.newsfeed.xiang.XiangShareBolgModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

public class NewsfeedUserShareBlog extends NewsfeedEvent {
   /**
    * Created lazily by getItemClickListener and then reused, so the body span and any other caller
    * share one listener instance.
    */
   private View.OnClickListener shareListener;

   public NewsfeedUserShareBlog(NewsfeedItem newsfeedItem) {
      super(newsfeedItem);
   }

   /**
    * Passes the fragment to the base class only; unlike the group card, this class keeps no
    * reference of its own to it.
    */
   public NewsfeedUserShareBlog(NewsfeedItem newsfeedItem, MiniPublishFragment fragment) {
      super(newsfeedItem, fragment);
   }

   // Lets the listener classes open the mini publisher; the flag is not passed on.
   static void openPublisher(NewsfeedUserShareBlog blog, MiniPublisherMode mode, boolean flag) {
      blog.publishWithMode(mode, false);
   }

   @Override
   protected final MessageHistory getChatHistory() {
      MessageHistory msg = new MessageHistory();
      msg.type = MessageType.FEED_TO_TALK;
      msg.feedTalk = new FeedTalk();
      // Numeric ids and counts are stored as decimal strings; feedId comes from the item's time
      // value, and title holds the pending image text.
      msg.feedTalk.type = Integer.toString(item.getType());
      msg.feedTalk.feedId = Long.toString(item.getTime());
      msg.feedTalk.userId = Long.toString(item.getActorId());
      msg.feedTalk.sourceId = Long.toString(item.getSourceId());
      msg.feedTalk.userName = item.getActorName();
      msg.feedTalk.title = item.getPendingImage();
      msg.feedTalk.content = item.getPendingSummary();
      // isFoward is always "1" for this card.
      msg.feedTalk.isFoward = "1";
      msg.feedTalk.goodId = item.getLikeGid();
      msg.feedTalk.likeCount = Integer.toString(item.getLikeCount());
      String like;
      // isLike is the inverse of isExpanded: an expanded item gives "0", any other gives "1".
      if(item.isExpanded()) {
         like = "0";
      } else {
         like = "1";
      }

      msg.feedTalk.isLike = like;
      return msg;
   }

   @Override
   public final XiangModel getXiangModel() {
      String modifyName = item.getModifyName();
      long modifyTime = item.getModifyTime();
      // The first argument is the current wall-clock time in milliseconds, so two calls give
      // models with different timestamps; the last argument is null.
      return new XiangShareBolgModel(System.currentTimeMillis(), modifyName, modifyTime, item.getLastSeen(), item.getPendingImage(), item.getPendingSummary(), null);
   }

   /**
    * Both id arguments come from getActorId. message.obj must be a String, or the cast throws
    * ClassCastException.
    */
   @Override
   public final void requestComment(Message message, INetResponse response) {
      // Stat parameters are rebuilt on each call from the current activity.
      ServiceProvider.addShareComment(item.getActorId(), item.getActorId(), item.getSourceId(), (String)message.obj, response, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), this.buildCommentLog((String)message.obj));
   }

   @Override
   public final void onHolderBound(NewsfeedHolder holder) {
      // One listener instance serves both the tail layout and the whole item view, so both open
      // the same comment screen; a new instance is made on each bind.
      NewsfeedUserShareBlog$1 listener = new NewsfeedUserShareBlog$1(this);
      holder.tailLayout.setOnClickListener(listener);
      holder.itemView.setOnClickListener(listener);
   }

   @Override
   protected final boolean matchesEvent(NewsfeedEvent event) {
      // Returns true only when both the feed type and the item's last-seen value match. The type
      // check runs first, so a type mismatch never reaches the second comparison.
      boolean result = true;
      if(this.getFeedType() != event.getFeedType()) {
         String tag = this.getClass().getSimpleName();
         new StringBuilder().append(tag).append(" type match fail:").append("real type = ").append(this.getFeedType()).append(",").append("fake type = ").append(event.getFeedType());
         result = false;
      } else if(item.getLastSeen() != event.getItem().getLastSeen()) {
         String tag = this.getClass().getSimpleName();
         new StringBuilder().append(tag).append(" SourceId match fail:").append("real SourceId = ").append(item.getLastSeen()).append(",").append("fake SourceId = ").append(event.getItem().getLastSeen());
         result = false;
      }

      return result;
   }

   @Override
   protected final View.OnClickListener getItemClickListener() {
      if(shareListener == null) {
         shareListener = new NewsfeedUserShareBlog$2(this);
      }
      return shareListener;
   }

   @Override
   protected final SpannableStringBuilder buildExtraSpan(Context context) {
      // The extra span is just the localized share-blog string resource, with no spans attached.
      return new SpannableStringBuilder(context.getString(R.string.vc_0_0_1_newsfeed_share_blog));
   }

   @Override
   protected final void bindContent(NewsfeedHolder container) {
      // New listeners are made on each bind: the repost layout forwards as a share, and the quote
      // container opens the mini publisher.
      container.repostLayout.setOnClickListener(new NewsfeedUserShareBlog$3(this));
      container.quoteContainer.setOnClickListener(new NewsfeedUserShareBlog$4(this));
   }

   @Override
   public final SpannableStringBuilder buildBodyText() {
      SpannableStringBuilder ssb = new SpannableStringBuilder();
      ssb.append(item.getPendingImage());
      // The span runs from 0 to the current length, covering all appended text; being exclusive at
      // both ends, it does not grow over text inserted later at either edge.
      ssb.setSpan(new TextViewClickableSpan(textColor, getItemClickListener()), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      return ssb;
   }

   /**
    * Collect and comment are always added. Like is added only for unread items whose cursor
    * differs from Variables.userId. Share is added only when the item is enabled and shows
    * its header.
    */
   @Override
   protected final void onPrepare() {
      // Collect maps to the base class's chat listener, and comment maps to the forward listener
      // in class $5.
      extraMap.put(collectLabel, createChatListener());
      extraMap.put(commentLabel, new NewsfeedUserShareBlog$5(this));
      // The like label maps to a block listener built from the page id and actor name. Like
      // requires the actor to differ from Variables.userId and share requires it to equal it, so
      // at most one of the two is added.
      if(!item.isRead() && item.getActorId() != Variables.userId) {
         extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
      }
      // The share label maps to the base class's delete listener, added only when the item is
      // enabled and its actor id equals Variables.userId.
      if (item.isEnabled() && item.getActorId() == Variables.userId) {
         extraMap.put(shareLabel, createDeleteListener());
      }
   }
}
