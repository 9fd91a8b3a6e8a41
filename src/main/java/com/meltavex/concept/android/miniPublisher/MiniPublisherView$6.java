/*
 * Click on cancelText: it returns the bar to idle while keeping the typed text, then calls
 * onGotoComment on the listener, if one is set.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.View;

class MiniPublisherView$6 implements View.OnClickListener {
   private MiniPublisherView owner;
   MiniPublisherView$6(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public void onClick(View view) {
      MiniPublisherView.resetToIdleOf(owner, false);
      if (owner.gotoCommentListener != null)
         owner.gotoCommentListener.onGotoComment();
   }
}
