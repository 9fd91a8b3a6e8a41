package com.meltavex.concept.android.notificationManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.setting.NewsTimePickerFragment;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Config;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.mobile.android.voice.VoiceManager;

/**
 * Posts system notifications, but only when the user's settings allow them. The
 * NotificationManager is fetched on first use.
 */
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";

    /**
     * to tell {@link #show(int, int, int, String, String, String, boolean, boolean, Intent, int) show} method
     * that the pending intent is a broadcast.
     */
    private static int BROADCAST_TYPE = 256;

    /**
     * to tell {@link #show(int, int, int, String, String, String, boolean, boolean, Intent, int) show} method
     * that the pending intent is an Activity.
     */
    private static int ACTIVITY_TYPE = 257;

    private Context context;

    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;

    }

    /**
     * Looks up the system service once and caches it. It is package-private so the posted
     * NotificationHelper$1 can reach it.
     */
    final NotificationManager getNotificationManager() {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) this.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    private void cancelAll() {
        getNotificationManager().cancelAll();
    }

    public final void cancel(final int notificationId) {
        getNotificationManager().cancel(notificationId);
    }

    /**
     * 向系统通知栏中添加新的通知信息，如果该id已被使用，则覆盖之<br>
     * pendingType 为 {@link NotificationHelper#BROADCAST_TYPE} 时使用
     * {@link PendingIntent#getBroadcast(Context, int, Intent, int)}，为 {@link NotificationHelper#ACTIVITY_TYPE} 时使用
     * {@link PendingIntent#getActivity(Context, int, Intent, int)}，其他值则不设置点击动作
     * 
     * @param id 通知的唯一标识
     * @param icon 显示在系统通知栏上的图标
     * @param backgroundImage 通知大图标的资源id
     * @param contentTitle 通知栏中显示的标题
     * @param contentText 通知的内容
     * @param intent 系统的通知被用户点击后触发的Intent
     * @param pendingType 点击后触发的类型，为广播还是Activity
     */
    public final void show(final int id, final int icon, final int backgroundImage, 
            final String contentTitle, final String contentText,
            final String subText, final boolean isSound,
            final boolean isDnd, final Intent intent, final int pendingType) {
        // Each of these checks drops the notification silently: when notifications are off, when
        // the app is in the background and background notify is off, or when quiet time is on and
        // the current time is inside its range.
        if (!SettingManager.getInstance().isPushEnabled())
            return;
        if (!SettingManager.getInstance().isShowNotification() && !Methods.isAppInForeground(this.context))
            return;
        if (SettingManager.getInstance().isQuietEnabled() && NewsTimePickerFragment.isWithinRange(System.currentTimeMillis()))
            return;
        // 是否通知上的LED
        int flag = 0;
        // flag collects Notification.DEFAULT_* bits ORed together. With lights and sound both
        // allowed it holds DEFAULT_LIGHTS | DEFAULT_SOUND.
        if (SettingManager.getInstance().isLightEnabled()) {
            flag |= Notification.DEFAULT_LIGHTS;
        }
        
        // Sound is added only when three things hold: the caller asks for it, VoiceManager reports
        // no playback, and the sound setting is on.
        if (isSound) {
            VoiceManager.getInstance();
            final boolean isOn = VoiceManager.isPlaying();
            if (!isOn && SettingManager.getInstance().isSoundEnabled()) {
                flag |= Notification.DEFAULT_SOUND;
            }

        }

        /* 定义点击Notification后触发的PendingIntent */
        PendingIntent pendingIntent = null;
        // 256 and 257 are BROADCAST_TYPE and ACTIVITY_TYPE. Any other value leaves pendingIntent
        // null, so the notification gets no click action. The notification id is the request
        // code, so with FLAG_UPDATE_CURRENT only a notification reusing the same id and a matching
        // intent shares its PendingIntent and has its extras replaced.
        switch (pendingType) {
            case 256:
                pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 257:
                pendingIntent = PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context)
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        backgroundImage)).setContentText(contentText)
                .setAutoCancel(true).setContentIntent(pendingIntent)
                .setContentTitle(contentTitle)
                .setContentInfo(subText)
                .setDefaults(flag);

        // The extra alert needs both the caller's isDnd and the alert setting.
        if (isDnd) {
            if (SettingManager.getInstance().isNotificationAlertEnabled()) {
                builder.setSound(Config.NOTIFICATION_ALERT);
            }
        }
        // Building and notifying happen later on the application handler, so show returns before
        // anything is posted. Reusing an id replaces that notification.
        RenrenApplication.getHandler().post(new NotificationHelper$1(this, builder, id));
    }
}
