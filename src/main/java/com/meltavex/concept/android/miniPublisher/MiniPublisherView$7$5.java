/*
 * Posted on cancelText when the keyboard closes on a type 101 bar. The mode flags are checked in
 * order. mode.locked reopens the keyboard on the edit text. An open emotion panel
 * (mode.textEnabled) only re-enables dispatch. Voice mode (picEnabled false) re-enables dispatch
 * and saves the text. Plain text input collapses the bar to the publish state with the input bar
 * hidden.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.View;

class MiniPublisherView$7$5 implements Runnable {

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

   MiniPublisherView$7$5(MiniPublisherView$7 owner) {
      this.owner = owner;
   }
}
