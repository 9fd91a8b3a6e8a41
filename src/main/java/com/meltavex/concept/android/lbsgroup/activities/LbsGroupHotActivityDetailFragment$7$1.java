/*
 * Negative-button listener of the owner's cancel-activity confirmation dialog; its click handler
 * has an empty body.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

class LbsGroupHotActivityDetailFragment$7$1 implements View.OnClickListener {

   private LbsGroupHotActivityDetailFragment$7 holder;

   LbsGroupHotActivityDetailFragment$7$1(LbsGroupHotActivityDetailFragment$7 holder
   ) {
   }

   @Override
   public void onClick(View view) {
   }
}
