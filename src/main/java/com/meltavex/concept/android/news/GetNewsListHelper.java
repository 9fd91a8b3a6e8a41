/*
 * Fetches three kinds of news lists in one batch, stores each by its kind and posts system
 * notifications for selected entries, while also managing a repeating wake-up alarm tied to the
 * fetch. loadNews builds three requests whose callbacks all funnel into handleNewsResponse with a
 * type tag of 1, 2 or 3. That handler first cancels the pending alarm and clears the stored alarm
 * flag, then validates the reply, hands it to the matching save helper, and walks news_list to
 * decide per entry whether showNotification runs. Because every handled reply cancels the alarm,
 * it stays off until startLoadNewsAlarm is called again, which re-arms it only while the stored
 * flag is false. The singleton, the alarm manager, the notification helper and isFirstItem are
 * state shared across these calls.
 */
package com.meltavex.concept.android.news;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.desktop.DesktopService;
import com.meltavex.concept.android.notificationManager.NotificationHelper;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class GetNewsListHelper {
    private static String TAG = "GetNewsListHelper";
    private static String ACTION_LOAD_NEWS = "com.meltavex.android.LOAD_NEWS";
    /**
     * One hour: 1000 ms × 60 × 60 = 3,600,000 ms, used both as the delay before the first alarm
     * and as its repeat period.
     */
    private static final int LOAD_INTERVAL_MILLIS = 1000 * 60 * 60;
    private static GetNewsListHelper instance;
    private static NotificationHelper notificationHelper;

    /**
     * Type tags passed to handleNewsResponse; they must stay equal to its switch cases 1, 2 and 3,
     * which compare literals rather than these fields.
     */
    private static int TYPE_COMMON = 1;

    private static int TYPE_FRIENDS = 2;

    private static int TYPE_LBS_GROUP = 3;

    /**
     * Lazily creates one shared instance on the first call; later calls return that same object.
     */
    public static GetNewsListHelper getInstance() {
        if (instance == null) {
            instance = new GetNewsListHelper();
        }
        return instance;
    }

    /**
     * Returns the response unchanged when Methods.checkResponse accepts it and null otherwise; on
     * rejection with error_code 102 it also logs out and restarts through DesktopService and
     * broadcasts finish_desktop_activity before returning null.
     */
    private static JsonObject validateResponse(INetRequest request, JsonObject response) {

        String newsPush = "newsPush = " + response.toJsonString();
        if (!Methods.checkResponse(request, response)) {
            // error code 102 closes the desktop
            if (response.getNum("error_code") == 102) {
                DesktopService.getInstance().logoutAndRestart(null);
                RenrenApplication.getApplication().sendBroadcast(new Intent("finish_desktop_activity"));
            }
            response = null;
        }
        return response;

    }

    /**
     * Fetched lazily from the application's system services; handleNewsResponse and
     * cancelLoadNewsAlarm fill it only when null, while startLoadNewsAlarm always fetches it
     * again.
     */
    AlarmManager alarmManager = null;

    /**
     * Static flag rewritten for each news_list entry: true only at index 0 and false for every
     * later index; it is passed to showNotification as isFirst.
     */
    static boolean isFirstItem;

    public GetNewsListHelper() {

    }

    /**
     * Shared callback for all three requests; type picks which save helper receives the validated
     * object.
     */
    private void handleNewsResponse(INetRequest request, JsonValue response, final int type) {

        if (alarmManager == null) {
            alarmManager = (AlarmManager) RenrenApplication.getApplication().getSystemService(Context.ALARM_SERVICE);
        }

        // This PendingIntent matches the one registered by startLoadNewsAlarm (same action,
        // request code 0, no extras), so cancel removes that repeating alarm; clearing the flag
        // afterwards lets the next startLoadNewsAlarm register it again.
        Intent intent = new Intent();
        intent.setAction(ACTION_LOAD_NEWS);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(RenrenApplication.getApplication(), 0, intent, 0);
        alarmManager.cancel(pendingIntent);
        SettingManager.getInstance().setLoadNewsAlarmExist(false);
        Methods.trace(TAG, "cacel loadNews alarm +   SettingManager.isloadNewsAlarmExist = "
                + SettingManager.getInstance().isLoadNewsAlarmExist());

        // Non-object replies get no further handling beyond the alarm cancel above.
        if (response instanceof JsonObject) {

            JsonObject rsp = GetNewsListHelper.validateResponse(request, (JsonObject) response);
            if (rsp != null) {
                response = rsp;
            } else {
                response = null;

            }
            if (response != null) {
                // Saving happens before news_list is walked, so each save helper sees the full
                // validated object even when no notification follows.
                switch (type) {
                case 1:
                    ProcessCommonNewsDataHelper.getInstance().saveCommonNews((JsonObject) response,
                            RenrenApplication.getApplication());

                    break;
                case 2:
                    ProcessFriendsNewsDataHelper.getInstance().saveFriendsNews((JsonObject) response);
                    break;

                case 3:
                    ProcessLbsGroupNewsDataHelper.getInstance().processNewsData((JsonObject) response);
                    break;
                default:
                    break;
                }

                // When news_list is absent the else branch sends only an update_news_count
                // broadcast; when present, even with zero entries, the array itself is broadcast
                // after the loop.
                JsonValue tmpVal = ((JsonObject) response).getJsonArray("news_list");
                JsonArray jsonArray = (JsonArray) tmpVal;
                if (jsonArray != null) {
                    int listNum = jsonArray.size();
                    if (listNum > 0) {
                        for (int i = 0; i < listNum; ++i) {
                            // Each entry must hold id and user_id as arrays whose first element is
                            // a number; the casts throw otherwise.
                            JsonNum newpushId = (JsonNum) (((JsonObject) jsonArray.get(i)).getJsonArray("id").get(0));
                            JsonNum userId = (JsonNum) (((JsonObject) jsonArray.get(i)).getJsonArray("user_id").get(0));

                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            String sourceType = null;

                            // The type is read as a number and narrowed to int before every
                            // comparison below.
                            int pushType = (int) jsonObject.getNum("type");

                            if (i == 0) {
                                isFirstItem = true;
                            } else {
                                isFirstItem = false;
                            }

                            // Per entry: 256 notifies keyed by user_id; 581 never notifies; other
                            // types up to 300000 except 1032, 24 and 25 notify keyed by id; types
                            // above 300000, and 1032, notify only if NewsConstant marks the type
                            // special or the source_type photo/doing and push_on equals 1.
                            // Example: type 1032 takes this last path even though it is below
                            // 300000.
                            if (SettingManager.getInstance().isShowNotification()) {
                                if (pushType == 256) {
                                    // The number's text is parsed as a long and narrowed to int,
                                    // so an id beyond int range wraps: 4294967297 becomes 1.
                                    showNotification((JsonObject) jsonArray.get(i), (int) Long.parseLong(userId.toString()),
                                            isFirstItem);
                                } else if (pushType != 581) {
                                    if (pushType <= 300000 && pushType != 1032) {
                                        // types 24 and 25 get no notification
                                        if (pushType != 24 && pushType != 25) {
                                            showNotification((JsonObject) jsonArray.get(i),
                                                    (int) Long.parseLong(newpushId.toString()), isFirstItem);
                                        }
                                    } else {
                                        // When the key is absent, sourceType stays null and is
                                        // passed to isPhotoOrDoingType as null.
                                        if (jsonObject.containsKey("source_type"))
                                            sourceType = jsonObject.getString("source_type");

                                        if ((NewsConstant.isSpecialType(pushType) || NewsConstant
                                                .isPhotoOrDoingType(sourceType)) && (int) jsonObject.getNum("push_on") == 1)
                                            showNotification((JsonObject) jsonArray.get(i),
                                                    (int) Long.parseLong(newpushId.toString()), isFirstItem);
                                    }
                                }
                            }
                        }
                    }

                    // The list goes out whether or not any notification was shown.
                    GetNewsListHelper.broadcastNewsPushList(jsonArray);

                } else {
                    // Receivers get the same action as the list broadcast, with
                    // from=update_news_count and no list data.
                    Intent intent_2 = new Intent();
                    intent_2.putExtra("from", "update_news_count");
                    intent_2.setAction("com.meltavex.concept.android.concept.desktop.newspush");
                    RenrenApplication.getApplication().sendBroadcast(intent_2);
                }
            }
        }

    }

    /**
     * When newsListDisabled is already true it sets user flag N before sending; afterwards it sets
     * newsListDisabled to true, so the first call skips setUserFlagN and every later call makes
     * it.
     */
    public final void loadNews() {

        Methods.trace("talk_log", "loadNews ");

        if (NewsPushService.newsListDisabled) {
            SettingManager.getInstance().setUserFlagN(true);
        }

        // All three requests go out together through runBatch; each reply reaches
        // handleNewsResponse separately, so the alarm cancel runs once per reply.
        ServiceProvider.runBatch(new INetRequest[] { createNewsPushRequest(), createFriendsNewsRequest(),
                createLbsGroupNewsRequest() });

        if (!NewsPushService.newsListDisabled) {
            NewsPushService.newsListDisabled = true;
        }
    }

    /**
     * Serializes the whole array into the news_push_list_data extra, tags from=news_push_service
     * and limits delivery to this app's own package.
     */
    public static void broadcastNewsPushList(JsonArray jsonArray) {
        Intent intent = new Intent();

        intent.putExtra("news_push_list_data", jsonArray.toJsonString());

        intent.putExtra("from", "news_push_service");

        intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");

        intent.setPackage(RenrenApplication.getApplication().getPackageName());

        RenrenApplication.getApplication().sendBroadcast(intent);

    }

    /**
     * Chooses id bookkeeping, icons, title and body by type, then shows the notification through a
     * lazily created NotificationHelper; notificationId is recorded in one of three NewsConstant
     * id collections according to the type.
     */
    private static void showNotification(JsonObject jsonObject, int notificationId, final boolean isFirst) {

        Context context = RenrenApplication.getApplication();

        String title, content, ticker;
        int smallIconId, tinyIconId;

        // The message format strings are loaded before the item text is formatted, with
        // msgString13 serving as the check that initMessageStrings has already run.
        if (MessageFragment.msgString13 == null) {

            initMessageStrings();
        }

        int pushType = (int) jsonObject.getNum("type");

        content = NewsConstant.formatNewsText(NewsFactory.parseNewsItem(jsonObject));
        // Default title; only the 663/661 branch replaces it.
        title = "示例社区";

        jsonObject.toJsonString();

        // Types 256 and 581 share the friends icons; for 581 the parsed body is replaced by a
        // fixed string resource.
        if (pushType == 256 || pushType == 581) {
            NewsConstant.friendsNotificationIds.add(notificationId);

            content = pushType == 581 ? RenrenApplication.getApplication()
                    .getString(R.string.desktop_managing_live_update_notifiction) : content;
            smallIconId = R.drawable.v5_0_1_notification_friends_icon_small;
            tinyIconId = R.drawable.v5_0_1_notification_friends_icon;
        } else if (pushType == 663 || pushType == 661) {
            // When the LBS group message screen is marked as current, it gets a refresh broadcast
            // before the notification is posted.
            if (Variables.currentFragmentName == "LBSGroupSysMsgContentFragment") {
                Intent refresh = new Intent("com.meltavex.concept.android.lbsgroup.LBSGroupSysMsgContentFragment.refresh");
                context.sendBroadcast(refresh);
            }
            NewsConstant.lbsGroupNotificationIds.add(notificationId);

            smallIconId = R.drawable.v5_0_1_notification_chat_small;
            tinyIconId = R.drawable.v5_0_1_notification_chat;

            // Title is the first user_name element serialized to JSON with every double quote
            // stripped, e.g. "abc" becomes abc; the body comes from the title field.
            title = jsonObject.getJsonArray("user_name").get(0).toJsonString().replace("\"", "");
            content = jsonObject.getString("title");
        } else {
            NewsConstant.commonNotificationIds.add(notificationId);
            smallIconId = R.drawable.v5_0_1_notification_news_icon_small;
            tinyIconId = R.drawable.v5_0_1_notification_news_icon;
        }

        Intent clickIntent = new Intent(context, NewsPushReceiver.class);
        clickIntent.putExtra("data", jsonObject.toJsonString());
        // An action built from the current time keeps click intents made at different milliseconds
        // from comparing equal by action.
        clickIntent.setAction(System.currentTimeMillis() + "");
        // The ticker repeats the final body chosen above, including the 581 and 663/661 overrides.
        ticker = content;
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(RenrenApplication.getApplication());
        }
        notificationHelper.show(notificationId, smallIconId, tinyIconId, title, content, ticker, isFirst, true,
                clickIntent, 256);

    }

    /**
     * Registers only while isLoadNewsAlarmExist is false. The first run comes one interval after now and then
     * every interval, on elapsed time since boot, waking the device.
     */
    public final void startLoadNewsAlarm() {

        if (!SettingManager.getInstance().isLoadNewsAlarmExist()) {
            Intent intent = new Intent();
            intent.setAction(ACTION_LOAD_NEWS);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(RenrenApplication.getApplication(), 0, intent, 0);
            long current = SystemClock.elapsedRealtime();
            alarmManager = (AlarmManager) RenrenApplication.getApplication().getSystemService(Context.ALARM_SERVICE);
            // First fire is one interval after now on the since-boot clock; e.g. at 10,000 ms
            // since boot it fires at 3,610,000 ms, then every 3,600,000 ms.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, current + LOAD_INTERVAL_MILLIS,
                    LOAD_INTERVAL_MILLIS, pendingIntent);
            SettingManager.getInstance().setLoadNewsAlarmExist(true);
            Methods.trace(TAG, "startlocal loadNews alarm +   SettingManager.isloadNewsAlarmExist = "
                    + SettingManager.getInstance().isLoadNewsAlarmExist());
        }
    }

    /**
     * Same steps as the opening of handleNewsResponse: cancels the matching PendingIntent and
     * clears the stored alarm flag.
     */
    private void cancelLoadNewsAlarm() {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) RenrenApplication.getApplication().getSystemService(Context.ALARM_SERVICE);
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_LOAD_NEWS);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(RenrenApplication.getApplication(), 0, intent, 0);
        alarmManager.cancel(pendingIntent);
        SettingManager.getInstance().setLoadNewsAlarmExist(false);
        Methods.trace(TAG, "cacel loadNews alarm +   SettingManager.isloadNewsAlarmExist = "
                + SettingManager.getInstance().isLoadNewsAlarmExist());
    }

    /**
     * Comma-separated type filter for the common list, with 5 and user long W passed to
     * loadNewsList; replies are handled as TYPE_COMMON.
     */
    public final INetRequest createNewsPushRequest() {
        return ServiceProvider.loadNewsList(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                handleNewsResponse(request, response, TYPE_COMMON);
            }
        }, "16,17,18,19,27,28,129,501,502,537,100001,100002,100003,100004,100005,100006,100007,100008,100009,100010,"
                + "170,171,172,173,175,196,197,100011,100012,100013,100014,100015,100016,100017,100018,100019,100020,"
                + "142,635,1031,1032,100060,100026", 5, SettingManager.getInstance().getUserLongW(),
                Variables.commonNewsParam, true);
    }

    public final INetRequest createFriendsNewsRequest() {
        // Type 581 is requested only while isContactObserveEnabled is true; otherwise only 256 is requested.
        // Both forms route to TYPE_FRIENDS.
        return SettingManager.getInstance().isContactObserveEnabled() ? ServiceProvider.loadNewsList(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                handleNewsResponse(request, response, TYPE_FRIENDS);
            }
        }, "256,581", 4, SettingManager.getInstance().getUserLongX(), Variables.friendsNewsParam, true)
                : ServiceProvider.loadNewsList(new INetResponse() {
                    @Override
                    public void onResponse(INetRequest request, JsonValue response) {
                        handleNewsResponse(request, response, TYPE_FRIENDS);
                    }
                }, "256", 4, SettingManager.getInstance().getUserLongX(), Variables.friendsNewsParam, true);
    }

    /**
     * Requests types 661 and 663, the ones showNotification gives chat icons and a user_name
     * title.
     */
    public final INetRequest createLbsGroupNewsRequest() {
        return ServiceProvider.loadNewsList(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                handleNewsResponse(request, response, TYPE_LBS_GROUP);
            }
        }, "661, 663", 0, SettingManager.getInstance().getUserLongY(), Variables.lbsGroupNewsParam, true);
    }

    /**
     * Sends the same broadcast as the branch of handleNewsResponse taken when news_list is absent.
     */
    private static void sendUpdateNewsCountBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("from", "update_news_count");
        intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
        RenrenApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * Fills eighteen MessageFragment static strings from resources in one pass; showNotification
     * calls it while msgString13 is still null.
     */
    private static void initMessageStrings() {
        Resources res = RenrenApplication.getApplication().getResources();
        MessageFragment.msgString1 = res.getString(R.string.message_format_1);
        MessageFragment.msgString2 = res.getString(R.string.message_format_2_word);
        MessageFragment.msgString3 = res.getString(R.string.message_format_2_1);
        MessageFragment.msgString4 = res.getString(R.string.message_format_2_2);
        MessageFragment.msgString5 = res.getString(R.string.message_format_2_3);
        MessageFragment.msgString6 = res.getString(R.string.message_format_2_4);
        MessageFragment.msgString7 = res.getString(R.string.message_format_2_5);
        MessageFragment.msgString8 = res.getString(R.string.message_format_2_6);
        MessageFragment.msgString9 = res.getString(R.string.message_format_2_7);
        MessageFragment.msgString10 = res.getString(R.string.message_format_2_8);
        MessageFragment.msgString11 = res.getString(R.string.message_format_3);
        MessageFragment.msgString12 = res.getString(R.string.message_format_4);
        MessageFragment.msgString13 = res.getString(R.string.message_format_5);
        MessageFragment.msgString14 = res.getString(R.string.message_format_6);
        MessageFragment.msgString15 = res.getString(R.string.message_format_7);
        MessageFragment.msgString16 = res.getString(R.string.message_format_8_word);
        MessageFragment.msgString17 = res.getString(R.string.message_format_8_1);
        MessageFragment.msgString18 = res.getString(R.string.message_format_8_2);
    }

    /**
     * Lazy accessor for the same notificationHelper field that showNotification also fills
     * directly.
     */
    private static NotificationHelper getNotificationHelper() {
        if (notificationHelper == null)
            notificationHelper = new NotificationHelper(RenrenApplication.getApplication());
        return notificationHelper;
    }
}
