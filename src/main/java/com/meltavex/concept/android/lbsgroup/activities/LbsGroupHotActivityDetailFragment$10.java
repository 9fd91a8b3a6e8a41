/*
 * Click handler for the joined list's "more" entry: it logs statistics event "3", loads every
 * collected joined member into the grid and hides the "more" entry again.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class LbsGroupHotActivityDetailFragment$10 implements View.OnClickListener {

   private LbsGroupHotActivityDetailFragment holder;

   LbsGroupHotActivityDetailFragment$10(LbsGroupHotActivityDetailFragment holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      StatisticsManager.logGActivity(String.valueOf(3));
      this.holder.joinAdapter.setItems(holder.joinedItems);
      this.holder.joinAdapter.notifyDataSetChanged();
      holder.joinMoreLayout.setVisibility(View.INVISIBLE);
   }
}
