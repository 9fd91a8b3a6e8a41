/*
 * Positive-button listener of the calendar-sync dialog. It parses the activity's begin time as
 * "yyyy-MM-dd HH:mm" and builds a CalendarData with the activity, group and room name. It then
 * schedules an alarm through RenCalendar and broadcasts the activity refresh action.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.content.Intent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class LbsGroupHotActivityDetailFragment$3 implements View.OnClickListener {

   private LbsGroupHotActivityDetailFragment fragment;

   LbsGroupHotActivityDetailFragment$3(LbsGroupHotActivityDetailFragment fragment) {
    this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
    Date startTime = null;
    try {
        startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(fragment.beginTime);
    } catch (ParseException e) {
        e.printStackTrace();
        return;
    }

    CalendarData calendarData = new CalendarData();
    calendarData.activityId = fragment.activityId;
    calendarData.groupId = fragment.groupId;
    calendarData.title = fragment.activitySubject;
    calendarData.content = fragment.activitySummary;
    // remindTime is in minutes. With a start of 18:00 and remindTime 30, the alarm is set 30 * 60
    // * 1000 = 1,800,000 ms earlier, at 17:30.
    calendarData.remindTime = (startTime.getTime() - fragment.remindTime * 60 * 1000);
    calendarData.groupName = fragment.room.roomName;

    RenCalendar.getInstance();
    RenCalendar.scheduleAlarm(calendarData);
    Intent intent = new Intent("com.meltavex.activity.refresh");
    fragment.getActivity().sendBroadcast(intent);
   }
}
