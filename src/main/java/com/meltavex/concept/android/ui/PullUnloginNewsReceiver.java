/*
 * Handles the periodic alarm broadcast for logged-out users. On each broadcast it checks the login
 * state. If the user is logged out, it polls the server for a news item. If the JSON reply passes
 * error handling, it posts an auto-cancelling notification; tapping it broadcasts the target id
 * and web URL to PullUnloginNotificationReceiver. If the user is logged in, it cancels the
 * repeating alarm instead, so polling stops after login.
 */
package com.meltavex.concept.android.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class PullUnloginNewsReceiver extends BroadcastReceiver {

  private boolean loggedIn = false;

  /**
   * Builds a PendingIntent with request code 0 for this receiver, the same as
   * PullUnloginNewsService uses when it schedules. AlarmManager matches PendingIntents by request
   * code and intent, so cancel removes that repeating alarm.
   */
  private static void cancelAlarm() {
    Context appContext = RenrenApplication.getApplication();
    AlarmManager alarmMgr = (AlarmManager) appContext
        .getSystemService(Context.ALARM_SERVICE);
    PendingIntent alarmIntent = PendingIntent.getBroadcast(
        appContext.getApplicationContext(), 0, new Intent(appContext,
            PullUnloginNewsReceiver.class), 0);
    alarmMgr.cancel(alarmIntent);
  }

  @SuppressWarnings("deprecation")
  private static void showUnLoginNotification(Context context, int targetId,
      String title, String text, String html5_url) {
    Methods.ignoreMessage("Alarm showUnLoginNotification");
    NotificationManager mManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
        R.drawable.notification_icon);
    // The builder supplies only the large icon; the small icon, ticker, time and flags are set
    // afterwards directly on the returned Notification.
    Notification mNotification = new NotificationCompat.Builder(context)
        .setLargeIcon(largeIcon).getNotification();
    mNotification.icon = R.drawable.status_icon;
    mNotification.tickerText = text;
    mNotification.when = System.currentTimeMillis();
    // With FLAG_AUTO_CANCEL the notification is dismissed as soon as the user taps it.
    mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    Intent notificationIntent = new Intent(context,
        PullUnloginNotificationReceiver.class);
    Methods.ignoreMessage("target id: " + targetId);
    notificationIntent.putExtra("targetId", targetId);
    notificationIntent.putExtra("html5Url", html5_url);
    // The integer parsed from the string resource is both the PendingIntent request code and the
    // notification id. A newer notification therefore replaces the old one, and
    // FLAG_UPDATE_CURRENT puts the new extras into the existing PendingIntent. A non-numeric
    // resource value throws NumberFormatException.
    int pendingIntentId = Integer.parseInt(context.getResources().getString(
        R.string.unlogin_notification_intent_id));
    PendingIntent contentIntent = PendingIntent.getBroadcast(context,
        pendingIntentId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    mNotification.setLatestEventInfo(context, title, text, contentIntent);
    mManager.notify(pendingIntentId, mNotification);
  }

  @Override
  public final void onReceive(final Context context, Intent intent) {
    context.toString();
    // Login state is read again on every broadcast, so logging in between alarms takes effect at
    // the next one.
    loggedIn = SettingManager.getInstance().isLoggedIn();
    if (!loggedIn) {
      ServiceProvider.pollNewsNoLogin(new INetResponse() {
        @Override
        public final void onResponse(INetRequest request, JsonValue response) {
          context.toString();
          String responseLog = "Alarm response: " + response.toJsonString();
          // Replies that are not JSON objects are dropped without a notification.
          if (response instanceof JsonObject) {
            JsonObject responseJson = (JsonObject) response;
            // The notification is shown only when handleError returns true for this reply.
            if (Methods.handleError(responseJson, false)) {
              String title = responseJson.getString("title");
              String text = responseJson.getString("news");
              // A missing linkId gives 0, which PullUnloginNotificationReceiver routes to the
              // login screen; the numeric value is cast to int.
              int targetId = (int) responseJson.optNum("linkId", 0);
              // A missing URL becomes an empty string, so the html5Url extra is never null.
              String html5_url = responseJson.getString("html5_url") == null ? ""
                  : responseJson.getString("html5_url");
              showUnLoginNotification(context, targetId, title, text,
                  html5_url);
            }
          }
        }
      });
    } else {
      cancelAlarm();
    }
  }
}
