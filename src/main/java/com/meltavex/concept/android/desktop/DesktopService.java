/*
 * App-wide teardown plus two startup network checks, held in a lazily created singleton bound to
 * the application context. Its notification manager is shared by every cancel path. checkAndLogout
 * either opens a password screen or broadcasts logout, clears caches and calls logoutAndRestart.
 * That method stops services, wipes per-user files and preferences, signs the account out and
 * relaunches the welcome screen. exitApp runs its own teardown on a background thread and ends by
 * killing the process, while checkUpdate and requestDeviceInfo send requests whose callbacks store
 * results in shared preferences.
 */
package com.meltavex.concept.android.desktop;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.utils.ChatCacheCleaner;
import com.meltavex.concept.android.contact.PhotoDownLoadNotification;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.AtFreqFriendsDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.dao.NewsDAO;
import com.meltavex.concept.android.dao.NewsFriendDAO;
import com.meltavex.concept.android.dao.NewsfeedDAO;
import com.meltavex.concept.android.dao.PicDAO;
import com.meltavex.concept.android.dao.ProfileHeadDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.friends.MyFriendsDataManager;
import com.meltavex.concept.android.gallery.MultiImageManager;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.lbsgroup.LBSGroupSysMsgContentFragment;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.loginfree.register.ChangePasswordFragment;
import com.meltavex.concept.android.loginfree.register.LoginStatusHelper;
import com.meltavex.concept.android.news.NewsConstant;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.emotion.common.EmotionService;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.ParseUpdateInfo;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.http.HttpProviderWrapper;
import com.meltavex.concept.renren_account_manager.sdk.RenrenAccountManager;
import com.meltavex.concept.utils.FileUtils;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;
import com.meltavex.concept.android.R;

public class DesktopService {
    /**
     * Created on the first getInstance call and kept for the life of the process; the private
     * constructor forces all access through getInstance.
     */
    private static DesktopService instance;
    /**
     * Fetched once in the constructor and shared by every method here that cancels notifications.
     */
    final NotificationManager notificationManager;
    /**
     * Always the application context when built through getInstance, so it is not tied to any one
     * activity and can start services and activities from the teardown paths.
     */
    Context context;

    private DesktopService(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances;
     * the context comes from the application object, never from the caller.
     */
    public static synchronized DesktopService getInstance() {
        if (instance == null) {
            instance = new DesktopService(RenrenApplication.getApplication());
        }
        return instance;
    }

    public static void shutdownHttp() {
        HttpProviderWrapper.getInstance().shutdown();
    }

    public static void clearSession() {
        Variables.clearSessionState();
    }

    /**
     * Each clear helper starts its own thread and returns at once, so the deletion finishes later
     * with no ordering between helpers; a missing DAO is only printed, never rethrown.
     */
    private void clearAtFreqFriends() {
        new Thread() {
            @Override
            public void run() {
                try {
                    AtFreqFriendsDAO dao = (AtFreqFriendsDAO) DAOFactory.getInstance().getDAO(
                            DAOTYPE.AT_FREQ_FRIENDS);
                    dao.clearFriendsList(context);
                } catch (NotFoundDAOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void clearMiniPublisherDrafts() {
        new Thread() {
            @Override
            public void run() {
                try {
                    MiniPublisherDraftDAO mgr = (MiniPublisherDraftDAO) DAOFactory.getInstance().getDAO(
                            DAOTYPE.MINIPUBLISHERDRAFT);
                    mgr.deleteDrafts(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Each newsfeed DAO type is cleared with its own comma-separated list of feed type codes, and
     * the lists overlap, so one code can be cleared from several tables. Only the special-concern
     * table passes true as the third argument. One try block wraps every clear, so an exception in
     * any of them skips all the clears after it.
     */
    private void clearNewsfeeds() {
        new Thread() {
            @Override
            public void run() {
                try {
                    NewsfeedDAO mgr = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWSFEED_ALL);

                    mgr.clearNewsfeed(context,
                            "102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038",
                            false);
                    mgr = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWSFEED_FRIENDCONTENT);

                    mgr.clearNewsfeed(context, "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217",
                            false);
                    mgr = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWSFEED_PAGECONTENT);

                    mgr.clearNewsfeed(context, "2005,2006,2008,2012,2013,2015,2032,2035,2036,2038", false);
                    mgr = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWSFEED_SPECIALCONCERN);

                    mgr.clearNewsfeed(context,
                            "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2005,2006,2008,2009,2012,2013,2015",
                            true);
                    mgr = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWSFEED_STATUS);

                    mgr.clearNewsfeed(context, "502,2008", false);

                    mgr = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWSFEED_PHOTO);

                    mgr.clearNewsfeed(context, "701,709,2013", false);
                    mgr = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWSFEED_PLACE);

                    mgr.clearNewsfeed(context, "1101", false);
                    mgr = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWSFEED_SHARE);

                    mgr.clearNewsfeed(context, "102,103,104,107,110,2003,2004,2005,2006,2009", false);
                    mgr = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWSFEED_BLOG);

                    mgr.clearNewsfeed(context, "601,2012", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * User heads and page heads live in separate DAOs, each cleared with its own key string; if
     * the first lookup or clear throws, the second is skipped.
     */
    private void clearProfileHeads() {
        new Thread() {
            @Override
            public void run() {
                ProfileHeadDAO mgr;
                try {
                    mgr = (ProfileHeadDAO) DAOFactory.getInstance().getDAO(DAOTYPE.PROFILE_USERHEAD);
                    mgr.clearProfileHead(context, "profile_userhead");
                    mgr = (ProfileHeadDAO) DAOFactory.getInstance().getDAO(DAOTYPE.PROFILE_PAGEHEAD);
                    mgr.clearProfileHead(context, "profile_pagehead");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Two separate try blocks, so a failure while clearing the news store still lets the friend
     * news store be cleared.
     */
    private void clearNewsCaches() {
        new Thread() {
            @Override
            public void run() {
                try {
                    NewsDAO dao = (NewsDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWS);
                    dao.clearAll(context);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    NewsFriendDAO dao = (NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOTYPE.NEWS_FRIEND);
                    dao.clearAll(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * The upload notification layout resource id is used as the notification id to cancel.
     */
    private void cancelMainNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(R.layout.upload_photo_notification);
        }
    }

    /**
     * Cancels every id recorded in the shared list and then empties it, so a later call does not
     * cancel the same ids again; when the manager is null the list is left as it is.
     */
    private void cancelNewsNotifications() {
        if (NewsConstant.commonNotificationIds != null) {
            if (notificationManager != null) {
                for (int i = 0; i < NewsConstant.commonNotificationIds.size(); i++) {
                    notificationManager.cancel((Integer) NewsConstant.commonNotificationIds.get(i));
                }
                NewsConstant.commonNotificationIds.removeAllElements();
            }
        }
    }

    /**
     * Cancels the four ids counting down from the base: with base N the ids are N, N-1, N-2 and
     * N-3. The unread counters are reset even when the manager is null.
     */
    private void cancelCountNotifications() {
        if (notificationManager != null) {
            for (int i = 0; i < 4; i++)
                notificationManager.cancel(Variables.notificationIdBase - i);
        }
        Variables.unreadChatCount = 0;
        Variables.unreadNewsCount = 0;
        Variables.unreadPhotoCount = 0;
    }

    /**
     * Same pattern as the common list: cancel each stored friends notification id, then empty the
     * list, skipping both steps when the manager is null.
     */
    private void cancelCachedNotifications() {
        if (NewsConstant.friendsNotificationIds != null) {
            if (notificationManager != null) {
                for (int i = 0; i < NewsConstant.friendsNotificationIds.size(); i++) {
                    notificationManager.cancel((Integer) NewsConstant.friendsNotificationIds.get(i));
                }
                NewsConstant.friendsNotificationIds.removeAllElements();
            }
        }
    }

    /**
     * Asks the picture DAO to select its storage path using the context; runs on the caller's
     * thread.
     */
    private void choosePicPath() {
        PicDAO mgr = null;
        try {
            mgr = (PicDAO) DAOFactory.getInstance().getDAO(DAOTYPE.PIC);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        assert (mgr != null);
        mgr.choosePath(context);
    }

    /**
     * Unlike the threaded clear helpers this runs synchronously; exitApp calls it from its own
     * background thread.
     */
    private void clearReadNews() {
        try {
            NewsFriendDAO newsFriendDao = (NewsFriendDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWS_FRIEND);
            newsFriendDao.clearReadNews(context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Setting the package on the intent limits the stop request to this app's own service with
     * that action; a null context makes the call do nothing.
     */
    final void stopSoundBindService() {
        if (context != null) {
            context.stopService(new Intent("com.meltavex.concept.android.SoundBindService").setPackage(context.getPackageName()));
        }
    }

    private void stopSoundQueueService() {
        if (context != null) {
            context.stopService(new Intent("com.meltavex.android.soundUGCPublisher.SoundQueueObserverService").setPackage(context.getPackageName()));
        }
    }

    /**
     * Sends an update query carrying the last stored tag and returns the request; the response
     * handler hops to the activity's UI thread because it builds dialogs there.
     */
    public final INetRequest checkUpdate(final Activity activity) {

        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Non-object responses, and ones that fail the shared response check, are
                        // dropped with no dialog and no tag saved.
                        if (response instanceof JsonObject) {
                            JsonObject jo = (JsonObject) response;
                            if (Methods.checkResponse(request, (JsonObject) response)) {

                                int type = (int) jo.getNum("type");
                                String info = jo.getString("info");

                                final String url = jo.getString("url");
                                String lastTag = "";
                                // Default button labels, used when configInfo is absent or gives a
                                // null or empty key.
                                String LeftKey = "确定";
                                String RightKey = "取消";
                                String title = "";

                                // The server's lastTag is stored before any dialog is shown, and
                                // the next checkUpdate sends it back as the last_tag argument.
                                lastTag = jo.getString("lastTag");

                                SharedPreferences.Editor editor = context
                                        .getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
                                editor.putString("last_tag", lastTag);
                                editor.commit();

                                JsonObject configInfo = jo.getJsonObject("configInfo");
                                // Without configInfo the defaults stay and the title is empty;
                                // with it, a missing title is taken as whatever getString returns.
                                if (configInfo != null) {

                                    LeftKey = configInfo.getString("leftKey");
                                    if (LeftKey == null || LeftKey.equals("")) {
                                        LeftKey = "确定";
                                    }
                                    RightKey = configInfo.getString("rightKey");
                                    if (RightKey == null || RightKey.equals("")) {
                                        RightKey = "取消";
                                    }
                                    title = configInfo.getString("title");
                                }

                                // Type 1 shows a dialog with only a positive button; type 2 adds a
                                // negative button with no listener, which just closes it. Any
                                // other type shows nothing, though the tag was already stored.
                                switch (type) {
                                case 1:
                                    new AlertDialog.Builder(activity).setTitle(title)
                                            .setMessage(ParseUpdateInfo.parse(info))
                                            .setPositiveButton(LeftKey, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // A null or empty url makes the positive button only
                                                    // dismiss the dialog.
                                                    if (url != null && !url.equals("")) {
                                                        Methods.openWebLink(url, context);
                                                    }
                                                }
                                            }).show();
                                    break;
                                case 2:
                                    new AlertDialog.Builder(activity).setTitle(title)
                                            .setMessage(ParseUpdateInfo.parse(info))
                                            .setPositiveButton(LeftKey, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Same url guard as the type 1 dialog.
                                                    if (url != null && !url.equals("")) {
                                                        Methods.openWebLink(url, context);
                                                    }
                                                }
                                            }).setNegativeButton(RightKey, null).show();
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        };
        // Reads last_tag with an empty default, so an empty tag is sent until a response has
        // stored one.
        return ServiceProvider.getUpdateInfo(1, response, context
                .getSharedPreferences("setting", Context.MODE_PRIVATE).getString("last_tag", ""), true);
    }

    /**
     * The push and sound services are stopped and the sync time zeroed on every call, but
     * everything else runs only when a user id is set; with userId 0 no welcome screen is started.
     */
    @SuppressLint("SdCardPath")
    public final void logoutAndRestart(final Intent source) {

        context.stopService(new Intent("com.meltavex.concept.android.NewsPushService").setPackage(context.getPackageName()));

        stopSoundBindService();

        SharedPreferences.Editor spe = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        spe.putLong("multi_list_last_sync", 0L);
        spe.commit();

        // Both the deleted directory path and the preference key below are built from userId, so
        // they come before the session state is cleared.
        if (Variables.userId != 0) {
            FileUtils.deleteDir(new File("/sdcard/Renren/account/" + Variables.userId + "/"));
            SharedPreferences sp = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
            String key = "freq_friend_fristlogin" + Variables.userId;
            sp.edit().putBoolean(key, true).commit();

            sp.edit().putLong("refreshFeedTime", 0L).commit();

            Variables.clearSessionState();

            HttpProviderWrapper.getInstance().shutdown();

            try {
                AccountDAO accountMgr = (AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
                accountMgr.logOut(context, true);
            } catch (NotFoundDAOException e1) {
                e1.printStackTrace();
            }

            // Cancels all tracked notifications and resets the unread counters before the sync
            // time is zeroed and the welcome screen is launched.
            clearAllNotifications();
            Variables.lastSyncTime = 0;

            final Intent intent = new Intent(context, WelcomeActivity.class);

            // Needed because context is the application context, not an activity, when
            // startActivity is called on it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_key_exit_app", true);
            // When a source intent is given, its account name and authenticator response are
            // copied onto the welcome intent together with the from-account-manager flag and mode
            // 2.
            if (source != null) {
                intent.putExtra("key_from_am_boolean", true);
                intent.putExtra("key_am_mode_int", 2);
                intent.putExtra("key_am_account_name_string", source.getStringExtra("key_am_account_name_string"));
                intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                        (Parcelable) source.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));
            }

            // All stored accounts are removed before the welcome screen is started, and friend
            // data is cleared after it.
            final RenrenAccountManager rAM = new RenrenAccountManager(context, null);
            rAM.removeAllAccounts();
            context.startActivity(intent);

            // 清除好友数据
            MyFriendsDataManager.getInstance().clearAll();
        }
    }

    /**
     * When the login flag is set, only the password screen is opened and nothing is cleared;
     * otherwise the logout broadcast is sent and the session, caches and queue are torn down in
     * order.
     */
    public final void checkAndLogout(BaseActivity activity) {
        if (LoginStatusHelper.hasLoginFlag()) {
            ChangePasswordFragment.start(activity, true, true, 48161);
        } else {
            // The broadcast goes out first, so receivers get it before caches, cookies and the
            // session are wiped.
            Intent it = new Intent("com.meltavex.concept.android.broadcast_logout");
            context.sendBroadcast(it);
            Methods.resetNewsfeedPage();
            Methods.stopSoundIfPlaying();
            Methods.clearAudioCache(context);
            Methods.clearCookies(context);
            // Called through getInstance, which returns this same singleton.
            getInstance().logoutAndRestart(null);
            Methods.clearAdCache(context);
            // 重设用户标识。
            SettingManager.getInstance().setUserFlag(false);
            ChatCacheCleaner.clearCache();

            // 暂停队列
            QueueManager.getInstance();
            QueueManager.pauseQueue();
        }
    }

    /**
     * Runs the same steps as the four private cancel helpers in sequence, then resets the LBS
     * loading state and cancels the upload and download notifications.
     */
    public final void clearAllNotifications() {
        if (notificationManager != null) {
            notificationManager.cancel(R.layout.upload_photo_notification);
        }
        if (NewsConstant.commonNotificationIds != null) {
            if (notificationManager != null) {
                for (int i = 0; i < NewsConstant.commonNotificationIds.size(); i++) {
                    notificationManager.cancel((Integer) NewsConstant.commonNotificationIds.get(i));
                }
                NewsConstant.commonNotificationIds.removeAllElements();
            }
        }
        if (notificationManager != null) {
            for (int i = 0; i < 4; i++)
                notificationManager.cancel(Variables.notificationIdBase - i);
        }
        Variables.unreadChatCount = 0;
        Variables.unreadNewsCount = 0;
        Variables.unreadPhotoCount = 0;
        if (NewsConstant.friendsNotificationIds != null) {
            if (notificationManager != null) {
                for (int i = 0; i < NewsConstant.friendsNotificationIds.size(); i++) {
                    notificationManager.cancel((Integer) NewsConstant.friendsNotificationIds.get(i));
                }
                NewsConstant.friendsNotificationIds.removeAllElements();
            }
        }
        LBSGroupSysMsgContentFragment.setLoadingState(false);
        // 清空上传相关notification
        QueueCommend.getInstance();
        // A null Integer is passed as the id argument.
        QueueCommend.cancelNotification((Integer) null);

        // 清空下载相关notification
        PhotoDownLoadNotification.getInstance(context).cancelNotification();
    }

    /**
     * Reports the device to the server and stores the returned phone type; the request object is
     * returned to the caller.
     */
    public final INetRequest requestDeviceInfo() {
        String version;
        INetResponse responese = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    JsonObject jo = (JsonObject) response;
                    // Only a non-empty regex_msg is stored; Integer.valueOf throws
                    // NumberFormatException if it is not a decimal integer, and nothing here
                    // catches it.
                    if (jo.getString("regex_msg") != null && jo.getString("regex_msg").length() > 0) {
                        int regex_msg = Integer.valueOf(jo.getString("regex_msg"));
                        SharedPreferences prefs = context.getSharedPreferences("speaker_phone_state", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("phone_type", regex_msg);
                        editor.commit();
                    }
                }
            }
        };

        // Joins manufacturer, model, SDK level and display build with hyphens: maker M and model X
        // on SDK 19 with display D gives "M-X-19-D".
        version = Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.SDK + "-" + Build.DISPLAY;
        return ServiceProvider.getRegexMessage(responese, version, true);
    }

    /**
     * All teardown runs off the caller's thread and ends in killProcess, so this method returns
     * before any of it happens. Work still running in threads started by earlier calls is lost
     * when the process dies.
     */
    public final void exitApp() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                shutdownHttp();
                clearAllNotifications();
                choosePicPath();
                stopSoundBindService();
                stopSoundQueueService();
                // Cancels the download-progress and download-success notifications by their layout
                // ids, which clearAllNotifications does not cover.
                notificationManager.cancel(R.layout.v5_0_1_download_photo_notification);
                notificationManager.cancel(R.layout.v5_0_1_download_success_notification);
                MultiImageManager.checkAndFlushQueue();
                clearReadNews();
                SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                // The push service is stopped only when bt_notify is false; with the default true
                // it is left running after exit.
                if (!sp.getBoolean("bt_notify", true)) {
                    context.stopService(new Intent("com.meltavex.concept.android.NewsPushService").setPackage(context.getPackageName()));
                }

                EmotionService emotionService = new EmotionService(context);
                emotionService.syncEmotions();

                // Optional wipe of audio files, the picture store and the image loader cache, off
                // unless bt_on_exit_clean_cache is true.
                boolean needClean = sp.getBoolean("bt_on_exit_clean_cache", false);
                if (needClean) {
                    PicDAO mgr = null;
                    try {
                        mgr = (PicDAO) DAOFactory.getInstance().getDAO(DAOTYPE.PIC);
                    } catch (NotFoundDAOException e) {
                        e.printStackTrace();
                    }
                    assert (mgr != null);

                    // 清空语音文件
                    Methods.clearAudioFiles(context);

                    mgr.clearPicStore(context);

                    ImageLoader.clearCache();

                    try {
                        // Half-second pause after the cache wipe, before the session is cleared
                        // and the process killed; an interrupt only prints the trace and
                        // continues.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Session state is cleared last, just before the process is killed; nothing after
                // killProcess runs.
                clearSession();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        t.start();
    }
}
