/*
 * Click listener that sets the avatar from the photo owner's head URL. When picsData.userHeadUrl
 * is empty it first fetches one photo of the album, and RenrenPhotoActivity$32$1 handles the
 * reply.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

import com.meltavex.concept.android.service.ServiceProvider;

class RenrenPhotoActivity$32 implements View.OnClickListener {
   final RenrenPhotoActivity activity;

   RenrenPhotoActivity$32(RenrenPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // userHeadUrl must be non-null here, because equals is called on it.
      if (this.activity.picsData.userHeadUrl.equals("")) {
         RenrenPhotoActivity$32$1 listener = new RenrenPhotoActivity$32$1(this);
         ServiceProvider.getPhotosWithDefaults(0L, this.activity.picsData.albumId, this.activity.picsData.userId, 1, 1, 0, this.activity.picsData.password, listener, false, false);
      } else {
         this.activity.setAvatarFromPhoto();
      }
   }
}
