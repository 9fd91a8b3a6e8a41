/*
 * Posted when the keyboard closes on a type 100 bar with the emotion panel open: it re-enables
 * dispatch and clears mode.locked.
 */
package com.meltavex.concept.android.miniPublisher;

class MiniPublisherView$7$2 implements Runnable {

   private MiniPublisherView$7 owner;

   @Override
   public void run() {
      if (owner.owner.topView != null) {
         owner.owner.topView.setDispatchSwitch(true);
      }
      owner.owner.mode.locked = false;

   }

   MiniPublisherView$7$2(MiniPublisherView$7 owner) {
      this.owner = owner;
   }
}
