/*
 * Cancel-reply listener for the mini publisher whose callback does nothing, so cancelling a reply
 * changes no activity state.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class RenrenPhotoActivity$36 implements MiniPublisherMode.onCancelReplyListener {
   private RenrenPhotoActivity activity;

   RenrenPhotoActivity$36(RenrenPhotoActivity activity) {
   }

   @Override
   public final void onCancelReply() {
   }
}
