/*
 * Posted when the keyboard closes on a type 100 bar in text input. It hides the bar, notifies
 * cancelListener and switches dispatch off. The text is saved only when keepOpen is false, because
 * the outside-click path sets keepOpen after saving the text itself.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.View;

class MiniPublisherView$7$4 implements Runnable {

   private MiniPublisherView$7 owner;

   @Override
   public void run() {
      // 隐藏设置Gone，回到默认状态
      owner.owner.setVisibility(View.GONE);
      if (owner.owner.cancelListener != null) {
         owner.owner.cancelListener.onCancel();
      }
      if (owner.owner.topView != null) {
         owner.owner.topView.setDispatchSwitch(false);
      }
      if (!owner.owner.keepOpen) {
         MiniPublisherView.saveModeTextOf(owner.owner);
      }

   }

   MiniPublisherView$7$4(MiniPublisherView$7 owner) {
      this.owner = owner;
   }
}
