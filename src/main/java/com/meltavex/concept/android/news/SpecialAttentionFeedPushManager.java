package com.meltavex.concept.android.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.Stack;

/**
 * Queues special-attention push payloads and posts them as status-bar notifications. All
 * notifications use one id, so each new one replaces the one already shown.
 */
public class SpecialAttentionFeedPushManager {
    private static NotificationManager notificationManager;
    private static SharedPreferences preferences;
    private static ImageLoader imageLoader;
    private static final String keyShowTime = "specialTipShowTime";
    private static final String keyShowTipFromNotify = "isShowSpecialTipFromNotify";
    private static final String keyShowTipFromNormal = "isShowSpecialTipFromNormal";
    /**
     * 24 * 60 * 60 * 1000 ms.
     */
    private static final long oneDayMillis = 86400000;
    private static int notificationId = 423212;

    private Stack pendingNotifications = new Stack();

    /**
     * With "bt_notify_special_attention" off (it defaults to on), queued payloads are discarded
     * and nothing is posted. With it on, the newest queued payload is posted.
     */
    public static void showNotification(Context context) {
        boolean isNotify;
        if (preferences == null) {
            preferences = RenrenApplication.getApplication()
                    .getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
        isNotify = preferences.getBoolean("bt_notify_special_attention", true);
        if (isNotify == false) {
            if (Variables.specialAttentionManager.hasNotification()) {
                Variables.specialAttentionManager.clearNotifications();
            }
        }

        boolean cond = false;
        if (isNotify) {
            if (Variables.specialAttentionManager.hasNotification()) {
                cond = true;
            }
        }

        if (cond) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) RenrenApplication
                        .getApplication().getSystemService(
                                Context.NOTIFICATION_SERVICE);
            }

            // The newest payload is returned and all older ones are dropped, so only the latest
            // push is ever shown.
            JsonObject jsonObject = Variables.specialAttentionManager.popNotification();
            String message = jsonObject.getString("title");
            // Any failure while building or posting is printed and swallowed. The payload has
            // already been popped, so it is not retried.
            try {
                Intent intent = new Intent(context,
                        SpecialAttentionFeedPushReceiver.class);
                // A unique action per intent keeps getBroadcast with request code 0 from matching
                // an earlier PendingIntent. Without it, FLAG_UPDATE_CURRENT would rewrite that
                // earlier intent's extras.
                intent.setAction(System.currentTimeMillis() + "");
                intent.putExtra(SpecialAttentionFeedPushReceiver.EXTRA_JSON, jsonObject.toJsonString());

                PendingIntent contentIntent = PendingIntent.getBroadcast(
                        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new NotificationCompat.Builder(
                        context).setSmallIcon(R.drawable.notif_bar_icon)
                        .setContentTitle(context.getResources().getString(R.string.specialattentionTips))
                        .setContentInfo(message).setContentIntent(contentIntent).setContentText(message)
                        .setAutoCancel(true).getNotification();

                notificationManager.notify(notificationId, notification);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the notification with the avatar at once if the loader returns a bitmap now. It also
     * requests the avatar asynchronously and posts again on the main handler when the bitmap
     * arrives.
     */
    private static void loadAvatarAndNotify(final Context context,
            final JsonObject jsonObject) {
        if (imageLoader == null) {
            imageLoader = ImageLoaderManager.getInstanceForContext(
                    1, context);
        }
        final String avatarUrl = jsonObject.getString("head_url");
        ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(avatarUrl,
                true);
        Bitmap bitmap = imageLoader.fetchBitmap(request);
        if (bitmap != null) {
            showNotificationWithBitmap(context, bitmap, jsonObject);
        }

        ImageLoader.TagResponse callback = new ImageLoader.TagResponse(avatarUrl) {

            private String avatarKey = avatarUrl;

            private void applyBitmapIfMatch(
                    final Bitmap bitmap, final String key) {
                // Ignores null bitmaps and bitmaps for other URLs.
                if (key.equals(avatarKey) && bitmap != null) {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showNotificationWithBitmap(context, bitmap,
                                    jsonObject);
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            protected void onTaggedBitmap(Bitmap bitmap,
                    Object tag) {
                applyBitmapIfMatch(bitmap, (String) tag);
            }
        };

        imageLoader.loadWithoutView(request, callback);
    }

    /**
     * Commits on a new thread so the calling thread does not wait. It clears the given flag and
     * records the current time as the last show time.
     */
    private static void resetShowFlag(final SharedPreferences preferences,
            final String key) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean(key, false);
                edit.putLong(keyShowTime, System.currentTimeMillis());
                edit.commit();
            }
        }).start();
    }

    /**
     * Null payloads are ignored.
     */
    private synchronized void queueNotification(JsonObject jsonObj) {
        if (jsonObj != null) {
            pendingNotifications.push(jsonObj);
        }
    }

    /**
     * Decides whether to show the tip: at most once per 24 hours per path. A first launch uses the
     * notify flag, and any other launch uses the normal flag; both flags default to true. A
     * missing show time (-1) counts as never shown. If the tip was shown at time T, it is refused
     * at T+23h and allowed at T+25h. Every first-launch branch clears Variables.isFirstLaunch.
     */
    public static boolean shouldShowTip(SharedPreferences preferences) {
        boolean isLastShow = false;
        long preShowTime = preferences.getLong(keyShowTime, -1);
        boolean isShowTipFromNotify = preferences.getBoolean(
                keyShowTipFromNotify, true);
        boolean isShowTipFromNormal = preferences.getBoolean(
                keyShowTipFromNormal, true);

        String logText = "isShowSpecialTip preShowTime = " + preShowTime
                + " isShowTipFromNotify = " + isShowTipFromNotify
                + " isShowTipFromNormal = " + isShowTipFromNormal;

        if (Variables.isFirstLaunch) {
            if (isShowTipFromNotify) {
                if (preShowTime < 0) {
                    isLastShow = true;
                    Variables.isFirstLaunch = false;
                    resetShowFlag(preferences, keyShowTipFromNotify);
                } else {
                    // The gap must be strictly more than one day.
                    if ((System.currentTimeMillis() - preShowTime) > oneDayMillis) {
                        isLastShow = true;
                        Variables.isFirstLaunch = false;
                        resetShowFlag(preferences, keyShowTipFromNotify);
                    } else {
                        isLastShow = false;
                        Variables.isFirstLaunch = false;
                    }
                }
            } else {
                isLastShow = false;
                Variables.isFirstLaunch = false;
            }

        } else {
            if (isShowTipFromNormal) {
                if (preShowTime < 0) {
                    isLastShow = true;
                    resetShowFlag(preferences, keyShowTipFromNormal);
                } else {
                    if ((System.currentTimeMillis() - preShowTime) > oneDayMillis) {
                        isLastShow = true;
                        resetShowFlag(preferences, keyShowTipFromNormal);
                    } else {
                        isLastShow = false;
                    }
                }
            } else {
                isLastShow = false;
            }
        }
        return isLastShow;
    }

    static void showNotificationWithBitmap(Context context, Bitmap bitmap,
            JsonObject jsonObject) {
        // Does nothing once the queue has been emptied, for example by an earlier call for the
        // same payload.
        if (Variables.specialAttentionManager.hasNotification()) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) RenrenApplication
                        .getApplication().getSystemService(
                                Context.NOTIFICATION_SERVICE);
            }

            // The pop runs before the comparison, so the queue is emptied whether or not the
            // popped payload matches this one.
            if (jsonObject.equals(Variables.specialAttentionManager.popNotification())) {
                String message = jsonObject.getString("title");

                Intent intent = new Intent(context,
                        SpecialAttentionFeedPushReceiver.class);
                intent.setAction(System.currentTimeMillis() + "");

                // Add this JSON to the intent's extras.
                intent.putExtra(SpecialAttentionFeedPushReceiver.EXTRA_JSON, jsonObject.toJsonString());

                PendingIntent contentIntent = PendingIntent.getBroadcast(
                        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new NotificationCompat.Builder(context)
                        .a(R.drawable.notif_bar_icon).a(bitmap)
                        .a(context.getResources().getString(R.string.specialattentionTips))
                        .b(message).a(contentIntent).a(true).a();

                notificationManager.notify(notificationId, notification);
            }
        }
    }

    /**
     * True when at least one payload is queued.
     */
    private boolean hasNotification() {
        if (pendingNotifications.empty()) {
            return false;
        } else {
            String logText = "hasNotification size = "
                    + pendingNotifications.size();
            return true;
        }
    }

    /**
     * Precondition: the queue is non-empty, since Stack.pop throws EmptyStackException otherwise.
     * Callers check hasNotification first.
     */
    private synchronized JsonObject popNotification() {
        JsonObject jsonObject = (JsonObject) pendingNotifications.pop();
        pendingNotifications.clear();
        return jsonObject;
    }

    /**
     * Same setting check and discard as in showNotification, returning the setting.
     */
    private static boolean isNotifyEnabled() {
        boolean isNotify;
        if (preferences == null) {
            preferences = RenrenApplication.getApplication()
                    .getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
        isNotify = preferences.getBoolean("bt_notify_special_attention", true);
        if (isNotify == false) {
            if (Variables.specialAttentionManager.hasNotification()) {
                Variables.specialAttentionManager.clearNotifications();
            }
        }
        return isNotify;
    }

    public final synchronized void clearNotifications() {
        pendingNotifications.clear();
    }

    /**
     * JSON that does not parse to an object is ignored. Objects rejected by shouldShowPush are not
     * queued, and a parse error inside shouldShowPush propagates.
     */
    public final synchronized void setNotificationData(String jsondata) {
        String logT = "setNotification jsondata = " + jsondata;
        JsonValue value = JsonParser.parse(jsondata);
        if (value instanceof JsonObject) {
            final JsonObject jobj = (JsonObject) value;
            String logText = "setNotification JsonObject = " + jobj.toJsonString();
            if (jobj != null) {
                if (SpecialAttentionFeedPushConstant.shouldShowPush(jobj)) {
                    pendingNotifications.push(jobj);
                }
            }
        }
    }
}
