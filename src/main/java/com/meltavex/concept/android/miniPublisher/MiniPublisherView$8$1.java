/*
 * Posted after an outside tap on a type 100 bar: it hides the whole bar and returns it to idle
 * with the text kept.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.View;

class MiniPublisherView$8$1 implements Runnable {

   private MiniPublisherView$8 owner;

   @Override
   public void run() {
      // 回到默认态
      owner.owner.setVisibility(View.GONE);
      MiniPublisherView.resetToIdleOf(owner.owner, false);

   }

   MiniPublisherView$8$1(MiniPublisherView$8 owner) {
      this.owner = owner;
   }
}
