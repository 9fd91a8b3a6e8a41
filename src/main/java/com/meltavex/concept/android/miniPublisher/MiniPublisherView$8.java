/*
 * Handles a tap outside the open bar, as reported by the top view. It switches dispatch off, saves
 * the mode's text, sets keepOpen and notifies cancelListener. It then posts the hide for type 100
 * (MiniPublisherView$8$1) or the collapse for types 101 to 103 (MiniPublisherView$8$2); other
 * types get no follow-up.
 */
package com.meltavex.concept.android.miniPublisher;

class MiniPublisherView$8 implements miniPublisherTopView.onClickOutsideListener {

   final MiniPublisherView owner;

   MiniPublisherView$8(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public final void onClickOutside() {
      owner.topView.setDispatchSwitch(false);
      MiniPublisherView.saveModeTextOf(owner);
      MiniPublisherView.setKeepOpen(owner, true);
      // 外部监听
      if (owner.cancelListener != null) {
         owner.cancelListener.onCancel();
      }
      switch (owner.mode.getType()) {
      case 100:
         owner.handler.post(new MiniPublisherView$8$1(this));
         owner.topView.setDispatchSwitch(false);
         break;
      case 101:
      case 102:
      case 103:
         owner.handler.post(new MiniPublisherView$8$2(this));
         break;
      default:
         break;
      }
   }

}
