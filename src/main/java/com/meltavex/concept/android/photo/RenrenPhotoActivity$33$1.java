/*
 * Runnable posted to the UI thread that finishes the activity with its result after the delete
 * leaves no next album.
 */
package com.meltavex.concept.android.photo;

class RenrenPhotoActivity$33$1 implements Runnable {
   private RenrenPhotoActivity$33 response;

   RenrenPhotoActivity$33$1(RenrenPhotoActivity$33 response) {
      this.response = response;
   }

   @Override
   public void run() {
      this.response.activity.finishWithResult();
   }
}
