/*
 * Toggles between voice and text input. mode.picEnabled is true while text input is shown, so a
 * click there switches to hold-to-record; otherwise text input opens with the keyboard.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.View;

class MiniPublisherView$3 implements View.OnClickListener {

   private MiniPublisherView owner;

   MiniPublisherView$3(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public void onClick(View view) {
      if (owner.mode.picEnabled) {
         owner.showHoldHint();
      } else {
         // 显示键盘
         MiniPublisherView.showTextInputOf(owner, true);
      }

   }

}
