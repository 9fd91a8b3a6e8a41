/*
 * Hides the activity's progress bar with a disappear animation, doing nothing when the bar is
 * already GONE so the animation does not replay.
 */
package com.meltavex.concept.android.photo;

import android.view.animation.AnimationUtils;
import com.meltavex.concept.android.R;
import android.view.View;

class RenrenPhotoActivity$3 implements Runnable {
   private RenrenPhotoActivity activity;

   RenrenPhotoActivity$3(RenrenPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if (this.activity.progressBar.getVisibility() != View.GONE) {
         this.activity.progressBar.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.view_disappear));
         this.activity.progressBar.setVisibility(View.GONE);
      }

   }
}
