/*
 * Response to the withdraw request sent from $7$4. If Methods.checkResponse accepts the reply, it
 * shows an exit-success toast, broadcasts the activity refresh action and re-requests the activity
 * detail, so the buttons and member lists show the new state. No progress dialog is involved, and
 * a rejected reply changes nothing.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.content.Intent;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupHotActivityDetailFragment$7$4$1 implements INetResponse {

   private LbsGroupHotActivityDetailFragment$7$4 holder;

   LbsGroupHotActivityDetailFragment$7$4$1(LbsGroupHotActivityDetailFragment$7$4 holder) {
      this.holder = holder;
   }

   @Override
   public final void onResponse(INetRequest req, JsonValue res) {
      String msg = "requit request "+req.toString();
      String msg1 = "requit  "+res.toString();
      if(Methods.checkResponse(req,(JsonObject)res)){
         Methods.showToast("退出成功",false);
         Intent intent = new Intent("com.meltavex.activity.refresh");
         holder.holder.fragment.getActivity().sendBroadcast(intent);
         holder.holder.fragment.requestActivityDetail();
      }
   }
}
