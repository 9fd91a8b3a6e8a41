/*
 * Click listener that opens the comment sender for the photo at the current index and logs a share
 * event for that photo id. It uses the same gate as the options handler: nothing when
 * picsData.visible is -100, and a toast when not on the last page or when there are no photo ids.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class RenrenPhotoActivity$34 implements View.OnClickListener {
   private RenrenPhotoActivity activity;

   RenrenPhotoActivity$34(RenrenPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (this.activity.picsData.visible != -100) {
         if (!this.activity.isLastPage) {
            Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.no_content_or_delete), false);
         } else if (this.activity.picsData.photoIds != null && this.activity.picsData.photoIds.size() > 0) {
            int currentIndex = this.activity.getCurrentIndex();
            // Shared items take their user and photo ids from sharePhotoCommentModel. Others use
            // picsData.userId and photoIds at the current index, and the logged id always matches
            // the opened one.
            if (this.activity.isSharedItem(currentIndex)) {
               this.activity.openCommentSender(this.activity.sharePhotoCommentModel.getUserId(), this.activity.sharePhotoCommentModel.getPhotoId(), currentIndex);
               StatisticsManager.logShare(1, "280", String.valueOf(this.activity.sharePhotoCommentModel.getPhotoId()), "");
            } else {
               this.activity.openCommentSender(this.activity.picsData.userId, this.activity.picsData.photoIds.get(currentIndex), currentIndex);
               StatisticsManager.logShare(1, "280", String.valueOf(this.activity.picsData.photoIds.get(currentIndex)), "");
            }
         } else {
            Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.PhotoNew_java_1), false);
         }
      }

   }
}
