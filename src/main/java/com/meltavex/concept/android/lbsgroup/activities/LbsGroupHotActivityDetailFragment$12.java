/*
 * Click handler for the ignored list's "more" entry: it loads all collected non-replying members
 * into their grid adapter and hides the "more" entry.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

class LbsGroupHotActivityDetailFragment$12 implements View.OnClickListener {

   private LbsGroupHotActivityDetailFragment holder;

   LbsGroupHotActivityDetailFragment$12(LbsGroupHotActivityDetailFragment holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      holder.ignoreAdapter.setItems(holder.ignoredItems);
      holder.ignoreAdapter.notifyDataSetChanged();
      holder.ignoreMoreLayout.setVisibility(View.INVISIBLE);
   }
}
