/*
 * Keyboard listener registered on the top view. Opening marks softInputOpen, enables the top
 * view's dispatch switch and posts MiniPublisherView$7$1 to lay out text entry. Closing picks a
 * follow-up from the mode type and the flags mode.textEnabled, mode.locked and mode.picEnabled,
 * carried out by the MiniPublisherView$7$2 to $7$6 runnables.
 */
package com.meltavex.concept.android.miniPublisher;

class MiniPublisherView$7 implements miniPublisherTopView.OnSoftInputOpenListener {
   final MiniPublisherView owner;

   MiniPublisherView$7(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public final void onSoftInputOpen() {
      owner.softInputOpen = true;
      if (owner.topView != null) {
         owner.topView.setDispatchSwitch(true);
      }
      if (owner.handler != null) {
         owner.handler.post(new MiniPublisherView$7$1(this));
      }
   }

   @Override
   public final void onSoftInputClose() {
      // A close is handled only after a recorded open and when a handler exists, so repeated close
      // reports do nothing after the first. Types other than 100 to 103 only clear the flag. Type
      // 100 tests textEnabled before locked, the reverse of the order in the runnables for the
      // other types.
      if (owner.softInputOpen && owner.handler != null) {
         owner.softInputOpen = false;
         switch (owner.mode.getType()) {
         case 100:

            if (owner.topView != null) {
               owner.topView.setDispatchSwitch(true);
            }
            if (owner.mode.textEnabled) {
               owner.handler.post(new MiniPublisherView$7$2(this));
            } else if (owner.mode.locked) {
               owner.handler.post(new MiniPublisherView$7$3(this));
            } else if (!owner.mode.picEnabled) {
               if (owner.topView != null) {
                  owner.topView.setDispatchSwitch(true);
               }
               MiniPublisherView.saveModeTextOf(owner);
            } else {
               // 隐藏设置Gone，回到默认状态
               owner.handler.post(new MiniPublisherView$7$4(this));
            }
            break;

         case 101:
            owner.cancelText.post(new MiniPublisherView$7$5(this));
            break;

         case 102:
         case 103:
            owner.cancelText.post(new MiniPublisherView$7$6(this));
            break;

         default:
            break;
         }

      }
   }

}
