/*
 * Posts one built notification to the system notification manager when run.
 * NotificationHelper.show creates it with the builder and id and posts it to the application
 * handler, so the notify call happens on that handler's thread.
 */
package com.meltavex.concept.android.notificationManager;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

import com.meltavex.concept.android.utils.Methods;

class NotificationHelper$1 implements Runnable {
    private NotificationHelper helper;
    private NotificationCompat.Builder builder;
    private int notificationId;
    
    NotificationHelper$1(NotificationHelper helper, 
            NotificationCompat.Builder builder, 
            int notificationId) {
        this.helper = helper;
        this.builder = builder;
        this.notificationId = notificationId;
    }
    
    @Override
    public final void run() {
        // Any failure while building or notifying is caught and only printed, so it never escapes
        // into the handler.
        try {
            Notification notification = builder.getNotification();
            helper.getNotificationManager().notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
            Methods.printStackTraceToStdErr(e);
        }
    }
}
