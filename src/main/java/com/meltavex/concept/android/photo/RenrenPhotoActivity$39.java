/*
 * Voice-send listener bound to one photo index. The mode-carrying callback logs a reply event with
 * the photo and owner ids, then uploads the voice comment. The plain callback does nothing.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class RenrenPhotoActivity$39 implements MiniPublisherMode.onSendVoiceListener {
   private RenrenPhotoActivity activity;
   private int index;

   RenrenPhotoActivity$39(RenrenPhotoActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public final void onSendVoice() {
   }

   @Override
   public final void onSendVoiceWithMode(MiniPublisherMode miniPublisherMode) {
      // The log runs first, so an index missing from photoIds stops the upload.
      StatisticsManager.logReply(1, 1, String.valueOf(280), String.valueOf(this.activity.picsData.photoIds.get(this.index)), String.valueOf(0), String.valueOf(this.activity.picsData.userId));
      this.activity.uploadVoiceComment(miniPublisherMode, this.index);
   }
}
