/*
 * Positive-button listener of the withdraw dialog: it sends the same rejectGroupActivity request
 * as the refuse button, for the fragment's group and activity, but handles the reply with $7$4$1
 * and shows no progress dialog.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetResponse;

class LbsGroupHotActivityDetailFragment$7$4 implements View.OnClickListener {

   final LbsGroupHotActivityDetailFragment$7 holder;

   LbsGroupHotActivityDetailFragment$7$4(LbsGroupHotActivityDetailFragment$7 holder) {
     this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      INetResponse response = new LbsGroupHotActivityDetailFragment$7$4$1(this);
      ServiceProvider.rejectGroupActivity(holder.fragment.groupId, (int)holder.fragment.activityId, response);
   }
}
