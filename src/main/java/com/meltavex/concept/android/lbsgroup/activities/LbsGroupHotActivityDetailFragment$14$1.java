/*
 * Network callback for the activity-detail request: a JSON object response goes to
 * fragment.updateData, which clears the member lists and rebuilds the page. Any other JSON value
 * is dropped and the UI does not change.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupHotActivityDetailFragment$14$1 implements INetResponse {

   private LbsGroupHotActivityDetailFragment$14 holder;

   LbsGroupHotActivityDetailFragment$14$1(LbsGroupHotActivityDetailFragment$14 holder) {
      this.holder = holder;
   }

   @Override
   public final void onResponse(INetRequest req, JsonValue res) {
      String msg = "request "+req.toString()+"    response "+res.toString();
      if(res instanceof JsonObject){
         holder.fragment.updateData((JsonObject) res);
      }
   }
}
