/*
 * Shows the info panel with a show animation unless the activity is exiting or the panel is
 * already visible, so the animation never replays on a panel that is already shown.
 */
package com.meltavex.concept.android.photo;

import android.view.animation.AnimationUtils;
import com.meltavex.concept.android.R;
import android.view.View;

class RenrenPhotoActivity$4$1 implements Runnable {
   private RenrenPhotoActivity$4 outer;

   RenrenPhotoActivity$4$1(RenrenPhotoActivity$4 outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      if (!this.outer.activity.isExiting && this.outer.activity.infoPanel.getVisibility() != View.VISIBLE) {
         this.outer.activity.infoPanel.setVisibility(View.VISIBLE);
         this.outer.activity.infoPanel.startAnimation(AnimationUtils.loadAnimation(this.outer.activity, R.anim.view_show));
      }

   }
}
