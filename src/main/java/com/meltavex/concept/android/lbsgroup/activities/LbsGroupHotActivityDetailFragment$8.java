/*
 * Click listener of the accept button: it shows the progress dialog and makes the same
 * joinGroupActivity call as the enroll button, with the source tag "ggap-endpage", but routes the
 * reply to $8$1.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetResponse;

class LbsGroupHotActivityDetailFragment$8 implements View.OnClickListener {

   final LbsGroupHotActivityDetailFragment fragment;

   LbsGroupHotActivityDetailFragment$8(LbsGroupHotActivityDetailFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
     fragment.progressDialog.show();
     INetResponse response = new LbsGroupHotActivityDetailFragment$8$1(this);
     ServiceProvider.joinGroupActivity(fragment.groupId, (int)fragment.activityId, response, "ggap-endpage");
   }
}
