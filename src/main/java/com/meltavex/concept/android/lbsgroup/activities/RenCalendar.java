package com.meltavex.concept.android.lbsgroup.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.concept.android.base.RenrenApplication;

/**
 * Lazily created singleton. getInstance is synchronized so concurrent first calls share one
 * instance.
 */
public class RenCalendar {
      private static RenCalendar instance;
      private static String PREFS_NAME = "renrenCalendar";

      public static synchronized RenCalendar getInstance() {
           if (instance == null) {
                 instance = new RenCalendar();
            }
           return instance;
      }

      /**
       * Concatenates the ids with no separator, e.g. groupId 12 and activityId 3 give "123".
       */
      public static String buildKey(CalendarData calendarData) {
           return calendarData.groupId + "" + calendarData.activityId;
      }

      /**
       * Returns false without scheduling when the remind time is not in the future. The request
       * code is derived from the reminder key, so FLAG_CANCEL_CURRENT only replaces a pending
       * alarm for the same reminder, since extras do not distinguish PendingIntents.
       */
      public static boolean scheduleAlarm(CalendarData calendarData) {
           if (calendarData.remindTime <= System.currentTimeMillis()) {
                 return false;
            }
           AlarmManager alarmManager = (AlarmManager) RenrenApplication.getApplication().getSystemService(
                      Context.ALARM_SERVICE);// 初始化定时器对象
           Intent intent = new Intent("com.meltavex.concept.android.AlARM");// actionString自定义
           intent.putExtra("calendarData", calendarData);
           PendingIntent pendingIntent = PendingIntent.getBroadcast(RenrenApplication.getApplication(),
                      buildKey(calendarData).hashCode(), intent,
                      PendingIntent.FLAG_CANCEL_CURRENT);
           // 在提醒时间触发广播，并唤醒设备
           alarmManager.set(AlarmManager.RTC_WAKEUP, calendarData.remindTime,
                      pendingIntent);

           // Saved only after the alarm is set. commit writes synchronously.
           SharedPreferences prefs = RenrenApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
           prefs.edit().putString(buildKey(calendarData), calendarData.toString()).commit();
           return true;
      }

}
