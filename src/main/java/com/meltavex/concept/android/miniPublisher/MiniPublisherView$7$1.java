/*
 * Posted when the keyboard opens. It switches the bar to text entry by hiding the hold panel,
 * showing the send button and input bar, closing the emotion panel and at bar, and cycling focus
 * on the edit text.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.View;

class MiniPublisherView$7$1 implements Runnable {

   private MiniPublisherView$7 owner;

   @Override
   public void run() {
      // 各种隐藏输入区域
      owner.owner.holdPanel.setVisibility(View.GONE);
      owner.owner.sendButton.setVisibility(View.VISIBLE);
      owner.owner.resetEmotionState();
      owner.owner.hideAtBar();

      owner.owner.inputBar.setVisibility(View.VISIBLE);
      owner.owner.editText.clearFocus();
      owner.owner.editText.requestFocus();

   }

   MiniPublisherView$7$1(MiniPublisherView$7 owner) {
      this.owner = owner;
   }
}
