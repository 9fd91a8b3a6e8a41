/*
 * Posted 500 ms after a recording of zero or negative duration; it releases the recording popup
 * and drops the bar's reference to it.
 */
package com.meltavex.concept.android.miniPublisher;

class MiniPublisherView$12$1 implements Runnable {
   private MiniPublisherView$12 owner;

   @Override
   public void run() {

      owner.owner.soundMicView.release();
      MiniPublisherView.clearSoundMicView(owner.owner, null);

   }

   MiniPublisherView$12$1(MiniPublisherView$12 owner) {
      this.owner = owner;
   }

}
