/*
 * Click handler for the rejected list's "more" entry: it loads all collected rejected members into
 * their grid adapter and hides the "more" entry.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

class LbsGroupHotActivityDetailFragment$11 implements View.OnClickListener {

   private LbsGroupHotActivityDetailFragment holder;

   LbsGroupHotActivityDetailFragment$11(LbsGroupHotActivityDetailFragment holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      holder.rejectAdapter.setItems(holder.rejectedItems);
      holder.rejectAdapter.notifyDataSetChanged();
      holder.rejectMoreLayout.setVisibility(View.INVISIBLE);
   }
}
