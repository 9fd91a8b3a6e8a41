/*
 * Runnable, posted by $6$1 after a successful enrollment, that shows the fragment's calendar-sync
 * dialog on the UI thread.
 */
package com.meltavex.concept.android.lbsgroup.activities;

class LbsGroupHotActivityDetailFragment$6$1$1 implements Runnable {

   private LbsGroupHotActivityDetailFragment$6$1 holder;

   LbsGroupHotActivityDetailFragment$6$1$1(LbsGroupHotActivityDetailFragment$6$1 holder) {
      this.holder = holder;
   }

   @Override
   public void run() {
    this.holder.holder.fragment.dialog.show();
   }
}
