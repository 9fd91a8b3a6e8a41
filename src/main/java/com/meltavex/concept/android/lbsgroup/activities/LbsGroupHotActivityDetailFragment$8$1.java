/*
 * Response to the accept request sent by $8. It dismisses the progress dialog and logs statistics
 * event "2" for every reply. If Methods.checkResponse accepts the reply, it shows a join-success
 * toast, broadcasts the activity refresh action and re-requests the activity detail. Unlike the
 * enroll path in $6$1, it does not offer the calendar dialog.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.content.Intent;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupHotActivityDetailFragment$8$1 implements INetResponse {

   private LbsGroupHotActivityDetailFragment$8 holder;

   LbsGroupHotActivityDetailFragment$8$1(LbsGroupHotActivityDetailFragment$8 holder
   ) {
      this.holder = holder;
   }

   @Override
   public final void onResponse(INetRequest req, JsonValue res) {
      holder.fragment.progressDialog.dismiss();
      StatisticsManager.logGActivity(String.valueOf(2));
      String msg = "Access "+res.toString();
      if(Methods.checkResponse(req, (JsonObject)res)){
         Methods.showToast("参加成功",false);
         Intent intent = new Intent("com.meltavex.activity.refresh");
         holder.fragment.getActivity().sendBroadcast(intent);
         holder.fragment.requestActivityDetail();
      }
   }
}
