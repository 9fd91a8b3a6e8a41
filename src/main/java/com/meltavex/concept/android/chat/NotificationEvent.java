package com.meltavex.concept.android.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

/**
 * The "fill your group" notices of a group chat: 10001 upload a group avatar, 10002 invite
 * members, 10003 share the group's QR code. The chat screen learns of them through the
 * group_fill_notification broadcasts (the action names the type) and shows a banner;
 * {@link #show} also puts the notice into the status bar until {@link #cancel} takes it away.
 */
public final class NotificationEvent {

    public static final int TYPE_UPLOAD_AVATAR = 10001;
    public static final int TYPE_INVITE = 10002;
    public static final int TYPE_SHARE = 10003;

    private static final String TAG = "NotificationEvent";
    private static final String EXTRA_TYPE = "notice_type";

    private NotificationEvent() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void onNoticeClicked() {
        log("notice clicked");
    }

    /**
     * The notice type of a broadcast: from its action, else from its notice_type extra; 0 for none.
     */
    public static int getNoticeType(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.endsWith("group_fill_notification_uploadphoto")) {
                return TYPE_UPLOAD_AVATAR;
            }
            if (action.endsWith("group_fill_notification_member")) {
                return TYPE_INVITE;
            }
            if (action.endsWith("group_fill_notification_share")) {
                return TYPE_SHARE;
            }
        }
        return intent.getIntExtra(EXTRA_TYPE, 0);
    }

    public static boolean hasNoticeType(Intent intent) {
        return getNoticeType(intent) != 0;
    }

    public static void show(int type, String groupId, int uid) {
        int text;
        switch (type) {
            case TYPE_UPLOAD_AVATAR:
                text = R.string.group_notice_upload_avatar;
                break;
            case TYPE_INVITE:
                text = R.string.group_notice_invite;
                break;
            case TYPE_SHARE:
                text = R.string.group_notice_share;
                break;
            default:
                return;
        }
        Context context = RenrenApplication.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.chat_group_default_icon)
                .setContentTitle(context.getString(R.string.group_notice_title)).setContentText(context.getString(text))
                .setAutoCancel(true).build();
        manager.notify(notificationId(groupId, uid, type), notification);
    }

    public static void cancel(String groupId, int uid, int type) {
        Context context = RenrenApplication.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId(groupId, uid, type));
        }
    }

    private static int notificationId(String groupId, int uid, int type) {
        return (groupId + "/" + uid + "/" + type).hashCode();
    }
}
