/*
 * Runnable that sends the activity-detail request for the fragment's group id and activity id,
 * with a page size of 20, and answers through $14$1. The long activity id is cast to int for the
 * call.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetResponse;

class LbsGroupHotActivityDetailFragment$14 implements Runnable {

   final LbsGroupHotActivityDetailFragment fragment;

   LbsGroupHotActivityDetailFragment$14(LbsGroupHotActivityDetailFragment fragment) {
     this.fragment = fragment;
   }

   @Override
   public void run() {
     INetResponse response = new LbsGroupHotActivityDetailFragment$14$1(this);
     ServiceProvider.getGroupActivityDetail(fragment.groupId, (int)fragment.activityId, 20, response);
   }
}
