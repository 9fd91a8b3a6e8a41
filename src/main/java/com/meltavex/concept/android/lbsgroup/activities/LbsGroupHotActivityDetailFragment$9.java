/*
 * Runnable that applies an activity-detail response to the fragment on the UI thread; updateData
 * posts it after clearing the three member lists. When Methods.checkResponse accepts the response,
 * it copies the begin time, states, summary, subject, location and remind time into the fragment.
 * It then refreshes the text views and reapplies button visibility through loadData. Last, it
 * walks the joined, rejected and ignored sections; each sets its count label from its own count
 * field and adds one head per array entry through addMemberHead with state 0, 1 or 2. A rejected
 * response leaves the fragment unchanged.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

class LbsGroupHotActivityDetailFragment$9 implements Runnable {

   private JsonObject data;
   private LbsGroupHotActivityDetailFragment fragment;
   LbsGroupHotActivityDetailFragment$9(LbsGroupHotActivityDetailFragment fragment,JsonObject res) {
      this.fragment = fragment;
      this.data = res;
   }

   @Override
   public void run() {
     JsonObject response = data;
     String msg = "undataUI " + response.toString();

     // A null request is passed because only the response body is at hand here.
     if (Methods.checkResponse(null, response)) {

       String beginTime = response.getString("begin_time");
       fragment.beginTime = beginTime;
       fragment.activityState = (int)response.getNum("state");
       fragment.userState = (int)response.getNum("user_state");
       fragment.activitySummary = response.getString("summary");
       fragment.activitySubject = response.getString("subject");
       fragment.activityLocation = response.getString("location");
       // remind_time is in minutes, the unit the calendar listener $3 converts to milliseconds.
       fragment.remindTime = (int)(response.getNum("remind_time"));

       fragment.beginTimeView.setText(""+beginTime);
       fragment.locationView.setText(fragment.activityLocation);
       fragment.subjectView.setText(fragment.activitySubject);
       fragment.summaryView.setText(fragment.activitySummary);
       // This runs on the UI thread, so runOnUiThread inside loadData runs $2 at once, using the
       // states just stored.
       fragment.loadData();

       JsonObject data = response.getJsonObject("activity_member_list_join");

       if (data != null) {

         // The label shows the server's count, which can differ from the number of entries in the
         // array; for example, a count of 25 with 20 entries shows "25" while 20 heads are added.
         int count = (int) data.getNum("count");
         fragment.joinedCountView.setText("已参加 (" + count + ")");

         JsonArray joinArray = data.getJsonArray("activity_member_list");
         // A missing array skips the loop entirely, and null entries inside it are skipped one by
         // one.
         for (int i = 0; joinArray != null && i < joinArray.size(); i++) {
           JsonObject item = (JsonObject) joinArray.get(i);
           if (item != null) {
             String headUrl = item.getString("user_head_url");
             long userId = item.getNum("user_id");
             String userName = item.getString("user_name");
             fragment.addMemberHead(0, headUrl, userId, userName);
           }
          }
       }

       data = response.getJsonObject("activity_member_list_reject");
       if (data != null) {
         int rejectCount = (int) data.getNum("count");
         fragment.rejectedCountView.setText("不参加 (" + rejectCount + ")");

         JsonArray rejectArray = data.getJsonArray("activity_member_list");
         for (int i = 0; rejectArray != null && i < rejectArray.size(); i++) {
           JsonObject item = (JsonObject) rejectArray.get(i);
           if (item != null) {
             String headUrl = item.getString("user_head_url");
             long userId = item.getNum("user_id");
             String userName = item.getString("user_name");
             fragment.addMemberHead(1, headUrl, userId, userName);
           }
          }
       }

       data = response.getJsonObject("activity_member_list_ignore");
       if (data != null) {

         int ignoreCount = (int) data.getNum("count");
         fragment.ignoredCountView.setText("未回复 (" + ignoreCount + ")");

         JsonArray ignoreArray = data.getJsonArray("activity_member_list");

         for (int i = 0; ignoreArray != null && i < ignoreArray.size(); i++) {
           JsonObject item = (JsonObject) ignoreArray.get(i);
           if (item != null) {
             String headUrl = item.getString("user_head_url");
             long userId = item.getNum("user_id");
             String userName = item.getString("user_name");
             fragment.addMemberHead(2, headUrl, userId, userName);
           }
         }
       }
     }
   }
}
