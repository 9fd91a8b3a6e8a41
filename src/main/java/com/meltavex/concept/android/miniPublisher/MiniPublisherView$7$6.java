/*
 * Posted on cancelText when the keyboard closes on a type 102 or 103 bar, with the same checks as
 * MiniPublisherView$7$5. mode.locked brings the keyboard back to the edit text. An open emotion
 * panel only re-enables dispatch, and voice mode also saves the text. Text input with nothing open
 * collapses to the publish state and hides the input bar.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.View;

class MiniPublisherView$7$6 implements Runnable {

   private MiniPublisherView$7 owner;

   @Override
   public void run() {
      if (owner.owner.mode.locked) {
         if (owner.owner.topView != null) {
            owner.owner.topView.setDispatchSwitch(true);
         }
         owner.owner.editText.requestFocus();
         owner.owner.editText.performClick();
         owner.owner.inputManager.showSoftInput(owner.owner.editText, 0);
      } else if (owner.owner.mode.textEnabled) {
         if (owner.owner.topView != null) {
            owner.owner.topView.setDispatchSwitch(true);
         }
      } else if (!owner.owner.mode.picEnabled) {
         // 语音
         if (owner.owner.topView != null) {
            owner.owner.topView.setDispatchSwitch(true);
         }

         MiniPublisherView.saveModeTextOf(owner.owner);
      } else {
         owner.owner.showPublishState();
         owner.owner.inputBar.setVisibility(View.GONE);
      }

   }

   MiniPublisherView$7$6(MiniPublisherView$7 owner) {
      this.owner = owner;
   }
}
