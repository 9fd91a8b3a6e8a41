/*
 * Response to the enroll request sent by $6. It dismisses the progress dialog. If
 * Methods.checkResponse accepts the reply, it shows a join-success toast and broadcasts the
 * activity refresh action. It then posts $6$1$1 to offer syncing the activity to the calendar and
 * re-requests the activity detail.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.content.Intent;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupHotActivityDetailFragment$6$1 implements INetResponse {

   final LbsGroupHotActivityDetailFragment$6 holder;

   LbsGroupHotActivityDetailFragment$6$1(LbsGroupHotActivityDetailFragment$6 holder) {
     this.holder = holder;
  }

   @Override
   public final void onResponse(INetRequest req, JsonValue res) {
      holder.fragment.progressDialog.dismiss();
      String msg = "Access "+res.toString();
      if(Methods.checkResponse(req, (JsonObject)res)){
         Methods.showToast("参加成功",false);

         Intent intent = new Intent("com.meltavex.activity.refresh");
         holder.fragment.getActivity().sendBroadcast(intent);
         holder.fragment.getActivity().runOnUiThread(new LbsGroupHotActivityDetailFragment$6$1$1(this));
         holder.fragment.requestActivityDetail();
      }
   }
}
