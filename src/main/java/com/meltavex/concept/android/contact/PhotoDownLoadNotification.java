package com.meltavex.concept.android.contact;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.meltavex.concept.android.R;

/**
 * The progress notification shown while the pictures of imported contacts are downloaded
 * (ContactManager.saveContacts with photos). It is removed when the import ends, when the app
 * leaves (DesktopService) and, together with the remaining downloads, when the network goes
 * (AutoStarter).
 */
public class PhotoDownLoadNotification {

    private static final int NOTIFICATION_ID = 0x7f0c0de;

    private static PhotoDownLoadNotification instance;

    private final Context context;

    private final NotificationManager manager;

    private boolean showing;

    /** Set by cancel(): the running import saves its remaining contacts without pictures. */
    private volatile boolean cancelled;

    private PhotoDownLoadNotification(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized PhotoDownLoadNotification getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoDownLoadNotification(context);
        }
        return instance;
    }

    /** Starts a new download round: clears an earlier cancel. */
    void start() {
        cancelled = false;
    }

    /** Shows or updates the notification with done of total pictures. */
    synchronized void showProgress(int done, int total) {
        if (cancelled || manager == null) {
            return;
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.notif_bar_icon)
                .setContentTitle(context.getString(R.string.sync_my_phonebook_loading))
                .setContentText(done + "/" + total)
                .setProgress(total, done, false)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        showing = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isShowing() {
        return showing;
    }

    /** Removes the notification; a running download goes on. */
    public synchronized void cancelNotification() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        showing = false;
    }

    /** Stops the remaining picture downloads of the running import and removes the notification. */
    public void cancel() {
        cancelled = true;
        cancelNotification();
    }
}
