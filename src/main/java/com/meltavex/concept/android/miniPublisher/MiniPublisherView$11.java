/*
 * Touch listener on the edit text: a press opens the keyboard and focuses the field, and a release
 * or cancel closes the emotion panel and at bar. It returns false so the edit text still handles
 * the touch itself, for example to place the cursor.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.MotionEvent;
import android.view.View;

class MiniPublisherView$11 implements View.OnTouchListener {
   private MiniPublisherView owner;
   MiniPublisherView$11(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         owner.showKeyboard();
         owner.editText.requestFocus();
         break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         owner.resetEmotionState();
         owner.hideAtBar();
         break;
      default:
         break;
      }
      return false;
   }
}
