/*
 * Save-mode listener for the mini publisher that stores the draft text, through saveDraft, under
 * the photo index captured at construction.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class RenrenPhotoActivity$37 implements MiniPublisherMode.onSaveModeListener {
   private RenrenPhotoActivity activity;
   private int index;

   RenrenPhotoActivity$37(RenrenPhotoActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public final void onSaveMode(String draft) {
      this.activity.saveDraft(draft, this.index);
   }
}
