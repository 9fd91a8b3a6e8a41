/*
 * Posted when the keyboard closes on a type 100 bar with mode.locked set. It re-enables dispatch,
 * unlocks, then focuses and clicks the edit text and reopens the keyboard on it.
 */
package com.meltavex.concept.android.miniPublisher;

class MiniPublisherView$7$3 implements Runnable {

   private MiniPublisherView$7 owner;

   @Override
   public void run() {
      if (owner.owner.topView != null) {
         owner.owner.topView.setDispatchSwitch(true);
      }
      owner.owner.mode.locked = false;
      owner.owner.editText.requestFocus();
      owner.owner.editText.performClick();
      owner.owner.inputManager.showSoftInput(owner.owner.editText, 0);
   }

   MiniPublisherView$7$3(MiniPublisherView$7 owner) {
      this.owner = owner;
   }
}
