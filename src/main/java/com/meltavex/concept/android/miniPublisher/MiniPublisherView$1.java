/*
 * Click handler for the collapsed comment button: when mode.atEnabled shows input is already open
 * it collapses the bar to the publish state, otherwise it opens input with the keyboard.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.View;

//监听评论
class MiniPublisherView$1 implements View.OnClickListener {
   private MiniPublisherView owner;
   MiniPublisherView$1(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public void onClick(View view) {
      if (owner.mode.atEnabled) {
         owner.showPublishState();
      } else {
         MiniPublisherView.showEmotionInputOf(owner, true);
      }

   }
}
