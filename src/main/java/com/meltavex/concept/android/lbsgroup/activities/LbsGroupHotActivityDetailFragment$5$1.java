/*
 * Response to the refuse request sent by $5. It dismisses the progress dialog first, so the dialog
 * closes whatever the outcome. Then, if Methods.checkResponse accepts the reply, it shows a
 * refusal-success toast, re-requests the activity detail so the buttons and member lists update,
 * and broadcasts the activity refresh action.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.content.Intent;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupHotActivityDetailFragment$5$1 implements INetResponse {

   private LbsGroupHotActivityDetailFragment$5 holder;

   LbsGroupHotActivityDetailFragment$5$1(LbsGroupHotActivityDetailFragment$5 holder
   ) {
      this.holder = holder;
   }

   @Override
   public final void onResponse(INetRequest req, JsonValue res) {
      holder.fragment.progressDialog.dismiss();
      String msg = "Refuse "+res.toString();
      if(Methods.checkResponse(req, (JsonObject)res)){
         Methods.showToast("拒绝成功",false);
         holder.fragment.requestActivityDetail();
         Intent intent = new Intent("com.meltavex.activity.refresh");
         holder.fragment.getActivity().sendBroadcast(intent);
      }
   }
}
