/*
 * Posted after an outside tap on a type 101 to 103 bar: open input collapses to the publish state,
 * otherwise the bar resets to idle keeping its text.
 */
package com.meltavex.concept.android.miniPublisher;

class MiniPublisherView$8$2 implements Runnable {

   private MiniPublisherView$8 owner;

   @Override
   public void run() {
      if (owner.owner.mode.atEnabled) {
         owner.owner.showPublishState();
      } else {

         MiniPublisherView.resetToIdleOf(owner.owner, false);
      }
   }

   MiniPublisherView$8$2(MiniPublisherView$8 owner) {
      this.owner = owner;
   }

}
