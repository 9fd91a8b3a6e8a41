/*
 * Click listener that opens the activity's more-options menu through showMoreMenu on every click.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class RenrenPhotoActivity$35 implements View.OnClickListener {
   private RenrenPhotoActivity activity;

   RenrenPhotoActivity$35(RenrenPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.showMoreMenu();
   }
}
