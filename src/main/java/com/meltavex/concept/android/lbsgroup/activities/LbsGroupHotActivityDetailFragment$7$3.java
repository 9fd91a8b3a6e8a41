/*
 * Negative-button listener of the non-owner's withdraw confirmation dialog; its click handler has
 * an empty body.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

class LbsGroupHotActivityDetailFragment$7$3 implements View.OnClickListener {

   private LbsGroupHotActivityDetailFragment$7 holder;

   LbsGroupHotActivityDetailFragment$7$3(LbsGroupHotActivityDetailFragment$7 holder
   ) {
   }

   @Override
   public void onClick(View view) {
   }
}
