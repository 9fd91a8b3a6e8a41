/*
 * Newsfeed card for a shared group item, built on NewsfeedEvent. It keeps the publish fragment
 * passed at construction so its listener classes can open screens in that fragment's activity. It
 * attaches those listeners to holder views in bindContent and onHolderBound, fills extraMap in
 * onPrepare, and posts comments through ServiceProvider. buildBodyText always returns null, so
 * this card supplies no body text of its own.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.os.Message;
import android.text.SpannableStringBuilder;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedUserShareGroup extends NewsfeedEvent {
   /**
    * Package-private so the listener classes can read it; it stays null when the private
    * one-argument constructor is used.
    */
   MiniPublishFragment publishFragment;

   private NewsfeedUserShareGroup(NewsfeedItem newsfeedItem) {
      super(newsfeedItem);
   }

   public NewsfeedUserShareGroup(NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishFragment) {
      super(newsfeedItem,miniPublishFragment);
      this.publishFragment = miniPublishFragment;
   }

   // Lets the listener classes open the mini publisher; the flag is not passed on.
   static void openPublisher(NewsfeedUserShareGroup group, MiniPublisherMode mode, boolean flag) {
      group.publishWithMode(mode, true);
   }

   @Override
   public final void requestComment(Message message, INetResponse response) {
      // As in the blog card, both id arguments come from getActorId, and message.obj must be a
      // String.
      ServiceProvider.addShareComment(this.item.getActorId(),this.item.getActorId(), this.item.getSourceId(), (String)message.obj, response, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), this.buildCommentLog((String)message.obj));
   }

   @Override
   public final void onHolderBound(NewsfeedHolder holder) {
      // One comment-screen listener serves both the tail layout and the item view; unlike the blog
      // card, no clickDisabled check is made.
      NewsfeedUserShareGroup$6 listener = new NewsfeedUserShareGroup$6(this);
      holder.tailLayout.setOnClickListener(listener);
      holder.itemView.setOnClickListener(listener);
   }

   @Override
   protected final void bindContent(NewsfeedHolder holder) {
      // The attach and extra layouts both open the group feed, the quote container opens the
      // publisher, and the repost layout opens the comment input.
      holder.attachLayout.setOnClickListener(new NewsfeedUserShareGroup$1(this));
      holder.quoteContainer.setOnClickListener(new NewsfeedUserShareGroup$2(this));
      holder.repostLayout.setOnClickListener(new NewsfeedUserShareGroup$3(this));
      holder.extraLayout.setOnClickListener(new NewsfeedUserShareGroup$4(this));
   }

   @Override
   public final SpannableStringBuilder buildBodyText() {
        return null;
   }

   @Override
   protected final void onPrepare() {
      extraMap.put(commentLabel, new NewsfeedUserShareGroup$5(this));

      // The like and share conditions test opposite actor-id cases, so at most one of them is
      // added; unlike the blog card, no collect entry is put.
      if (!item.isRead() && item.getActorId() != Variables.userId) {
         extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
      }

      if (item.isEnabled() && item.getActorId() == Variables.userId) {
         extraMap.put(shareLabel, createDeleteListener());
      }
   }
}
