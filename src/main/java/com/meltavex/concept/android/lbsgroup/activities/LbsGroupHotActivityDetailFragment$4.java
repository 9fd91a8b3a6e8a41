/*
 * Negative-button listener of the calendar-sync dialog built in createContentView; its click
 * handler has an empty body.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

class LbsGroupHotActivityDetailFragment$4 implements View.OnClickListener {

   private LbsGroupHotActivityDetailFragment spareFragment;

   LbsGroupHotActivityDetailFragment$4(LbsGroupHotActivityDetailFragment fragment) {
   }

   @Override
   public void onClick(View view) {
   }
}
