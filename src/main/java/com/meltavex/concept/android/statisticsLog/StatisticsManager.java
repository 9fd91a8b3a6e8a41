/*
 * Collects usage samples behind server-controlled switches and uploads them as hand-built JSON
 * arrays. At class load, registerConfigCallback asks ServiceProvider for the switch list, and the
 * reply's "identifier" array turns on matching *Enabled flags. Each log method checks its flag,
 * stamps a StatisticsItem with the current time and hands it to enqueueItem. enqueueItem routes
 * "addFriend", "register" and "push" items to the in-memory retryItems list, and every other item
 * through pendingItems into the StatisticsDAO table. Background threads started from enqueueItem
 * drain both through uploadCachedItems and uploadPendingData, while beginUpload and the reply
 * callbacks keep at most one request out via uploading.
 */
package com.meltavex.concept.android.statisticsLog;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 采样设计并把采样上报
 */
public class StatisticsManager {

    /**
     * Used on both sides of the table: enqueueItem inserts pendingItems once it reaches 10 items,
     * and buildUploadPayload polls at most 10 rows for one request.
     */
    private static final int MAX_FLUSH_SIZE = 10;
    /**
     * enqueueItem starts a retry upload thread once retryItems holds more than 10 items, that is,
     * on the 11th important item.
     */
    private static final int MAX_BATCH_SIZE = 10;
    /**
     * A flush needs more than 99 rows, that is, at least 100. Starting from an empty table with 10
     * rows inserted per check, the tenth insert is the first that can start uploadPendingData.
     */
    private static final int FLUSH_THRESHOLD = 99;
    /**
     * Once the table holds more than 1000 rows, enqueueItem discards each incoming non-important
     * item and polls 200 rows instead of storing it.
     */
    private static final int MAX_STORAGE_SIZE = 1000;
    private static int batchLimit = MAX_BATCH_SIZE;
    private static int flushSize = MAX_FLUSH_SIZE;
    private static int storageLimit = MAX_STORAGE_SIZE;
    private static int flushThreshold = FLUSH_THRESHOLD;
    /**
     * flushing is set under the class lock in enqueueItem and cleared in the flush thread's
     * finally block, so enqueueItem starts at most one uploadPendingData thread at a time.
     */
    private static volatile boolean batchEnabled, flushing;
    private static final String LOG_UPLOAD_DATA = "Final Upload Data";
    private static final String LOG_TABLE_LENGTH = "Table Length is ";
    private static final String LOG_SYSTEM_TIME = "System Time is ";
    private static final String LOG_FETCH_PARAS = "fetchStatisticsParas are:";
    /**
     * Non-important items waiting for the next table insert. It is only touched under the class
     * lock in enqueueItem and is cleared only after a successful insert.
     */
    private static ArrayList pendingItems = new ArrayList();
    /**
     * The batch polled from the table for the request now out. buildUploadPayload replaces it with
     * a new list rather than appending, and it stays filled until a reply with result 1 clears it,
     * so an unacknowledged batch is serialized and sent again on a later pass.
     */
    private static ArrayList cachedItems = new ArrayList();
    /**
     * Important items held only in memory, never written to the table. A reply with result 1
     * removes the snapshot that was sent; the list is guarded by the class lock.
     */
    static ArrayList retryItems = new ArrayList();
    /**
     * True while a request is out. beginUpload sets it under the class lock, and each reply
     * callback sets it back to false, including the switch-list reply.
     */
    public static volatile boolean uploading = false;

    static {
        // Runs once when the class is initialized, so the switch request goes out the first time
        // the class is used. No log method records anything for an identifier until a reply has
        // turned its flag on.
        registerConfigCallback();
    }

    // 开关在请求发出之后才重置为关闭
    static boolean replyEnabled = false, shareEnabled = false, storeEnabled = false, deleteEnabled = false,
            atEnabled = false;
    /**
     * Each flag gates one log method and is switched on by loadIdentifierFlags when the reply
     * names its identifier. They are package-visible statics read without locking.
     */
    static boolean friendFeedClickEnabled = false, hotFeedClickEnabled = false, newsfeedRenderEnabled = false,
            newsfeedRefreshEnabled = false, loadImageEnabled = false, relationBarEnabled = false,
            registerEnabled = false, uploadPicsEnabled = false, notifyEnabled = false, pushEnabled = false,
            addFriendEnabled = false, pageDispatchEnabled = false, searchEnabled = false,
            lbsProfileEnabled = false, watermarkEnabled = false, headlineEnabled = false;
    private static boolean unusedFlagF = false, unusedFlagG = false;
    /**
     * Same scheme as above: gActivityEnabled answers to the lowercase "gactivity", and
     * recommendPhotoEnabled to the exact string "recommandphoto".
     */
    static boolean publishPhotoClickEnabled = false, publishAddClickEnabled = false, squareEnabled = false,
            settingsEnabled = false, gActivityEnabled = false, gPageEnabled = false, gAlbumEnabled = false,
            recommendPhotoEnabled = false, filterEnabled = false, horizBarEnabled = false,
            horizNewsEnabled = false;

    /**
     * Drains the table one batch at a time and ends only when hasNoPendingData returns true. Each
     * pass either claims the in-flight flag and sends a batch, or sleeps 2 seconds while another
     * request is out, so the loop is paced by replies.
     */
    public static void uploadPendingData() {

        // One callback is shared by every request of this call. A JSON object reply with result 1
        // acknowledges the batch in cachedItems; any other reply only frees the in-flight flag,
        // leaving the batch to be resent.
        INetResponse iNetResponse = new INetResponse() {

            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                uploading = false;
                if (response instanceof JsonObject) {
                    if (((int) ((JsonObject) response).getNum("result")) == 1) {
                        clearCachedItems();
                    }
                }
            }
        };

        while (!hasNoPendingData()) {
            // beginUpload returns true only if no request was out, so this loop, uploadCachedItems
            // and the switch fetch never have two uploads claimed at once.
            if (beginUpload()) {
                String temp = null;
                // Either polls a fresh batch of up to 10 rows, or re-serializes the unacknowledged
                // batch still held in cachedItems.
                temp = buildUploadPayload();
                uploading = true;
                String str = LOG_UPLOAD_DATA + temp;
                ServiceProvider.sendStatisticLog(temp, iNetResponse, false);
            } else {
                // Another request is out, so wait 2 seconds before checking again. An interrupt is
                // printed and the loop carries on.
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends retryItems one request at a time until the list is empty. Each pass sends a snapshot,
     * and only a reply with result 1 removes it, so a failed reply leaves the same items to go out
     * again on the next pass.
     */
    public static void uploadCachedItems() {
        // A one-element array lets the anonymous callback see the current request's snapshot. It
        // is reassigned before each send, which relies on beginUpload keeping a single request
        // out.
        final ArrayList[] sentItems = new ArrayList[1];
        INetResponse response = new INetResponse() {

            @Override
            public void onResponse(INetRequest request, JsonValue value) {
                uploading = false;
                if (value instanceof JsonObject) {
                    if ((int) ((JsonObject) value).getNum("result") == 1) {
                        synchronized (StatisticsManager.class) {
                            // removeAll matches by equals, so it removes every entry equal to one
                            // in the sent snapshot and leaves items added after the snapshot was
                            // taken.
                            retryItems.removeAll(sentItems[0]);
                        }
                    }
                }
            }
        };
        while (retryItems.size() > 0) {
            if (beginUpload()) {
                // A copy taken under the class lock; a result of 1 removes only the items it
                // holds, so items enqueued while the request is out stay for the next send.
                ArrayList cachedItemList;
                synchronized (StatisticsManager.class) {
                    cachedItemList = new ArrayList(retryItems);
                }
                sentItems[0] = cachedItemList;

                // Works on the snapshot, so items added to retryItems during serialization are not
                // part of this request.
                String s = serializeItems(cachedItemList);
                uploading = true;
                String str = LOG_UPLOAD_DATA + s;
                ServiceProvider.sendStatisticLog(s, response, false);
            } else {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes one item under the class lock, so concurrent log calls do not interleave on
     * pendingItems or retryItems. The three branches are exclusive: important identifiers go to
     * retryItems whatever the table size; other items are discarded while the table is over 1000
     * rows, and otherwise buffered and written 10 at a time.
     */
    private static void enqueueItem(StatisticsItem newItem) {
        synchronized (StatisticsManager.class) {
            // Matching is exact and case-sensitive. Items with these three identifiers skip the
            // table and are not subject to the storage limit.
            if (newItem.getIdentifier().equals("addFriend") || newItem.getIdentifier().equals("register")
                    || newItem.getIdentifier().equals("push")) {// 如果是重要的数据加入到待重试队列中

                retryItems.add(newItem);
                // This trips on the 11th item. There is no flag like flushing here, so each
                // further add while more than 10 items are held starts another thread; those
                // threads take turns through beginUpload.
                if (retryItems.size() > MAX_BATCH_SIZE) {
                    new Thread(new Runnable() {
                        public void run() {
                            uploadCachedItems();
                            // After its loop ends, the thread fetches the switch list again; that
                            // reply also clears uploading.
                            registerConfigCallback();
                        }
                    }).start(); // 重试上报数据
                }

            } else if (getTableLength() > MAX_STORAGE_SIZE) {// 判断最大的存储数，这里先不考虑内存占用情况
                try {
                    // The result of getDAO is not kept. The call acts as a check: a
                    // NotFoundDAOException skips the static StatisticsDAO call that follows.
                    DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.STATISTICS);
                    // The incoming item is not stored in this branch; only the 200-row poll runs,
                    // and later items are measured against whatever count the poll leaves.
                    StatisticsDAO.pollItems(200, RenrenApplication.getApplication());// 清理空间
                } catch (NotFoundDAOException e) {
                    e.printStackTrace();
                }

            } else {
                pendingItems.add(newItem);
                // This reaches 10 on the tenth buffered item. Insert and clear sit in the same
                // try, so if getDAO throws, pendingItems keeps its items and the insert is tried
                // again on the next add, with one more item.
                if (pendingItems.size() >= MAX_FLUSH_SIZE) {
                    try {
                        DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.STATISTICS);
                        StatisticsDAO.insertItems(pendingItems, RenrenApplication.getApplication());
                        pendingItems.clear();
                    } catch (NotFoundDAOException e) {
                        e.printStackTrace();
                    }

                    // Checked only right after an insert, so a flush is considered once per 10
                    // buffered items. getTableLength returns 0 when the DAO is missing, which
                    // keeps this condition false.
                    if (!flushing && getTableLength() > FLUSH_THRESHOLD && Methods.isWifiConnected(RenrenApplication.instance)) { // 判断数据库条数是否超过99并且在wifi状态下上报数据
                        // Set while the lock is still held and before the thread starts, so a
                        // second enqueueItem cannot start another flush thread in between.
                        flushing = true;
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    uploadPendingData();
                                } finally {
                                    // Placed in finally, so an exception in uploadPendingData
                                    // still lets a later insert start a new flush.
                                    // registerConfigCallback below runs only after a normal
                                    // return.
                                    flushing = false;
                                }
                                registerConfigCallback();
                            }
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * Builds a JSON array by hand. time, sample and value are written as bare numbers; identifier
     * is written as a quoted string with no escaping, extras as quoted strings with quotes,
     * backslashes and control characters escaped, and null extras are left out.
     * Example: time 5, identifier "at", sample 1, value 2 and extra1 "x" give
     * [{"time":5,"identifier":"at","sample":1,"value":2,"extra1":"x"}].
     */
    private static String serializeItems(ArrayList items) {
        // A StringBuffer is used per array and per object. Each object and each field is followed
        // by a comma, and the trailing comma is removed afterwards.
        StringBuffer itemStrBuilder = new StringBuffer();

        itemStrBuilder.append('[');

        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            StatisticsItem item = (StatisticsItem) iter.next();

            StringBuffer itemInJson = new StringBuffer();
            itemInJson.append('{');


            // 时间戳
            itemInJson.append('"').append("time\"").append(':').append(item.getTime()).append(',');
            // identifier
            itemInJson.append('"').append("identifier\"").append(':').append('"').append(
                    item.getIdentifier()).append('"').append(',');
            // 采样
            itemInJson.append('"').append("sample\"").append(':').append(item.getSample())
                    .append(',');
            // 对应数字
            itemInJson.append('"').append("value\"").append(':').append(item.getValue())
                    .append(',');
            // Each optional field is written only when non-null, so its key is absent rather than
            // null in the output. Its value passes through escapeJson, unlike identifier.
            if (item.getExtra1() != null) {
                itemInJson.append('"').append("extra1\"").append(':').append('"')
                        .append(escapeJson(item.getExtra1())).append('"').append(',');
            }
            if (item.getExtra2() != null) {
                itemInJson.append('"').append("extra2\"").append(':').append('"')
                        .append(escapeJson(item.getExtra2())).append('"').append(',');
            }
            if (item.getExtra3() != null) {
                itemInJson.append('"').append("extra3\"").append(':').append('"')
                        .append(escapeJson(item.getExtra3())).append('"').append(',');
            }
            if (item.getExtra4() != null) {
                itemInJson.append('"').append("extra4\"").append(':').append('"')
                        .append(escapeJson(item.getExtra4())).append('"').append(',');
            }
            if (item.getExtra5() != null) {
                itemInJson.append('"').append("extra5\"").append(':').append('"')
                        .append(escapeJson(item.getExtra5())).append('"').append(',');
            }
            if (item.getExpand() != null) {
                itemInJson.append('"').append("expand\"").append(':').append('"')
                        .append(escapeJson(item.getExpand())).append('"').append(',');
            }

            // Removes the comma after the last field. Value is always written with a trailing
            // comma, so there is always one to remove.
            itemInJson.deleteCharAt(itemInJson.length() - 1);
            itemInJson.append('}').append(',');

            itemStrBuilder.append(itemInJson);
        }

        // Removes the comma after the last object before closing the array.
        itemStrBuilder.deleteCharAt(itemStrBuilder.length() - 1);
        itemStrBuilder.append(']');
        return itemStrBuilder.toString();
    }

    /**
     * Serializes the batch for one request. When cachedItems is empty, it polls up to 10 rows into
     * it; otherwise, the previous unacknowledged batch is sent again unchanged. Both branches use
     * the same field layout as serializeItems.
     */
    private static String buildUploadPayload() {
        StringBuffer itemStrBuilder = new StringBuffer();

        itemStrBuilder.append('[');
        if (cachedItems.isEmpty()) {
            Iterator iter = null;
            try {
                DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.STATISTICS);
                // Replaces cachedItems with the polled list, which then stays until
                // clearCachedItems runs. If getDAO throws, cachedItems remains empty and the loop
                // below writes no objects.
                cachedItems = StatisticsDAO.pollItems(MAX_FLUSH_SIZE, RenrenApplication.getApplication());
            } catch (NotFoundDAOException e) {
                e.printStackTrace();
            }
            iter = cachedItems.iterator();

            while (iter.hasNext()) {
                StatisticsItem item = (StatisticsItem) iter.next();

                StringBuffer itemInJson = new StringBuffer();
                itemInJson.append('{');

                // 时间戳
                itemInJson.append('"').append("time\"").append(':').append(item.getTime())
                        .append(',');
                // identifier
                itemInJson.append('"').append("identifier\"").append(':').append('"')
                        .append(item.getIdentifier()).append('"').append(',');
                // 采样
                itemInJson.append('"').append("sample\"").append(':').append(
                        item.getSample()).append(',');
                // 对应数字
                itemInJson.append('"').append("value\"").append(':').append(
                        item.getValue()).append(',');

                // extra存在与否，也造成了json的区别
                if (item.getExtra1() != null) {
                    itemInJson.append('"').append("extra1\"").append(':').append('"')
                            .append(escapeJson(item.getExtra1())).append('"').append(',');
                }
                if (item.getExtra2() != null) {
                    itemInJson.append('"').append("extra2\"").append(':').append('"')
                            .append(escapeJson(item.getExtra2())).append('"').append(',');
                }
                if (item.getExtra3() != null) {
                    itemInJson.append('"').append("extra3\"").append(':').append('"')
                            .append(escapeJson(item.getExtra3())).append('"').append(',');
                }
                if (item.getExtra4() != null) {
                    itemInJson.append('"').append("extra4\"").append(':').append('"')
                            .append(escapeJson(item.getExtra4())).append('"').append(',');
                }
                if (item.getExtra5() != null) {
                    itemInJson.append('"').append("extra5\"").append(':').append('"')
                            .append(escapeJson(item.getExtra5())).append('"').append(',');
                }
                if (item.getExpand() != null) {
                    itemInJson.append('"').append("expand\"").append(':').append('"')
                            .append(escapeJson(item.getExpand())).append('"').append(',');
                }

                itemInJson.deleteCharAt(itemInJson.length() - 1);
                itemInJson.append('}').append(',');

                itemStrBuilder.append(itemInJson);
            }


        } else {
            // Resend path: the same items in the same order as the batch whose reply did not carry
            // result 1.
            Iterator iter = cachedItems.iterator();

            while (iter.hasNext()) {
                StatisticsItem item = (StatisticsItem) iter.next();

                StringBuffer itemInJson = new StringBuffer();
                itemInJson.append('{');

                // 时间戳
                itemInJson.append('"').append("time\"").append(':').append(item.getTime())
                        .append(',');
                // identifier
                itemInJson.append('"').append("identifier\"").append(':').append('"')
                        .append(item.getIdentifier()).append('"').append(',');
                // 采样
                itemInJson.append('"').append("sample\"").append(':').append(
                        item.getSample()).append(',');
                // 对应数字
                itemInJson.append('"').append("value\"").append(':').append(
                        item.getValue()).append(',');


                // extra存在与否，也造成了json的区别
                if (item.getExtra1() != null) {
                    itemInJson.append('"').append("extra1\"").append(':').append('"')
                            .append(escapeJson(item.getExtra1())).append('"').append(',');

                }
                if (item.getExtra2() != null) {
                    itemInJson.append('"').append("extra2\"").append(':').append('"')
                            .append(escapeJson(item.getExtra2())).append('"').append(',');
                }
                if (item.getExtra3() != null) {
                    itemInJson.append('"').append("extra3\"").append(':').append('"')
                            .append(escapeJson(item.getExtra3())).append('"').append(',');
                }
                if (item.getExtra4() != null) {
                    itemInJson.append('"').append("extra4\"").append(':').append('"')
                            .append(escapeJson(item.getExtra4())).append('"').append(',');
                }
                if (item.getExtra5() != null) {
                    itemInJson.append('"').append("extra5\"").append(':').append('"')
                            .append(escapeJson(item.getExtra5())).append('"').append(',');
                }
                if (item.getExpand() != null) {
                    itemInJson.append('"').append("expand\"").append(':').append('"')
                            .append(escapeJson(item.getExpand())).append('"').append(',');
                }


                itemInJson.deleteCharAt(itemInJson.length() - 1);
                itemInJson.append('}').append(',');

                itemStrBuilder.append(itemInJson);
            }

        }
        // remove ','
        itemStrBuilder.deleteCharAt(itemStrBuilder.length() - 1);
        itemStrBuilder.append(']');

        return itemStrBuilder.toString();
    }

    /**
     * Returns true only when the DAO can be obtained and StatisticsDAO reports the table empty. If
     * getDAO throws, it returns false, so the data counts as pending.
     */
    private static boolean hasNoPendingData() {
        StatisticsDAO statisticsDAO = null;
        try {
            statisticsDAO = (StatisticsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.STATISTICS);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        if (statisticsDAO != null) {
            return StatisticsDAO.isTableEmpty(RenrenApplication.getApplication());
        } else {
            return false;
        }

    }

    /**
     * Row count of the statistics table, or 0 when getDAO throws. That 0 keeps both the 1000-row
     * storage check and the 99-row flush check in enqueueItem from firing.
     */
    private static int getTableLength() {
        int tableLength = 0;

        StatisticsDAO statisticsDAO = null;
        try {
            statisticsDAO = (StatisticsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.STATISTICS);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

        if (statisticsDAO != null) {
            tableLength = StatisticsDAO.getCount(RenrenApplication.getApplication());
        }

        String str = LOG_TABLE_LENGTH + tableLength;

        return tableLength;
    }

    /**
     * Wall-clock milliseconds since the epoch, used as the time field of every item.
     */
    private static Long currentTimeStamp() {
        Long currentTime = System.currentTimeMillis();
        String str = LOG_SYSTEM_TIME + currentTime;

        return currentTime;
    }

    /**
     * Called from the uploadPendingData callback on result 1. Emptying cachedItems makes the next
     * buildUploadPayload poll a fresh batch instead of resending.
     */
    public static void clearCachedItems() {
        cachedItems.clear();
    }

    /**
     * Claims the in-flight flag; returns false when a request is already out.
     */
    private static synchronized boolean beginUpload() {
        // A static synchronized method locks StatisticsManager.class, the same monitor enqueueItem
        // and the retry snapshot use, so this check and the set below act as one step.
        if (uploading) {
            return false;
        }
        uploading = true;
        return true;
    }

    /**
     * Escapes quotes, backslashes and control characters for a JSON string value.
     */
    private static String escapeJson(Object value) {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Asks the server for the switch list and, on a JSON object reply, turns on the flags it
     * names. It is called at class load and again after each background upload thread finishes its
     * loop.
     */
    public static void registerConfigCallback() {
        // 当启动程序的时候向服务器发出请求获取开关

        INetResponse iNetResponse = new INetResponse() {

            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                JsonArray jsonResult = new JsonArray();
                // A fixed list of known identifiers. The flags switched on come from the reply's
                // "identifier" array below, not from this list.
                String[] strArr = new String[]{
                        "push", "addFriend",
                        "pageDispatch", "notify",
                        "reply", "share",
                        "store", "delete", "at",
                        "friendFeedClick", "hotFeedClick",
                        "newsfeedrender", "newsfeedrender",
                        "loadImage",
                        "relationBar", "register",
                        "uploadPics",
                        "publishPhotoClick", "publishAddClick",
                        "namecard", "personal",
                        "square",
                        "settings",
                        "gpage", "galbum",
                        "recommandphoto",
                        "filter",
                        "horizbar", "horiznews"};
                for (String i : strArr) {
                    jsonResult.add(i);
                }
                // This runs for any reply, so the switch fetch also releases the in-flight flag
                // that beginUpload claims.
                uploading = false;

                if (response instanceof JsonObject) {
                    JsonObject InformedJson = (JsonObject) response;
                    try {
                        // The flags switched on are those named in the reply's "identifier" array.
                        // If the reply has no usable array, this throws. The empty catch swallows
                        // it and loadIdentifierFlags is skipped, so every flag keeps its previous
                        // value.
                        String str = LOG_FETCH_PARAS + InformedJson.getJsonArray("identifier").toJsonString();

                        // deserialize
                        loadIdentifierFlags(InformedJson.getJsonArray("identifier"));
                    } catch (Exception e) {
                    }

                }
            }
        };

        ServiceProvider.getStatisticPara(iNetResponse, false);

    }

    /**
     * Sets a flag to true for each entry that equals a known identifier. Unknown entries, such as
     * "namecard" and "personal", change nothing. No flag is set back to false here, so a flag this
     * method has turned on stays on even if a later reply omits its identifier.
     */
    private static void loadIdentifierFlags(JsonArray identifiers) {
        int len = identifiers.size();

        for (int i = 0; i < len; i++) {
            // Compares the toString form of each JsonValue, so only entries whose string form
            // equals a name exactly, in the same case, switch anything on.
            String str = identifiers.get(i).toString();
            if (str.equals("reply")) {
                replyEnabled = true;
            }
            if (str.equals("share")) {
                shareEnabled = true;
            }
            if (str.equals("store")) {
                storeEnabled = true;
            }
            if (str.equals("delete")) {
                deleteEnabled = true;
            }
            if (str.equals("at")) {
                atEnabled = true;
            }
            if (str.equals("friendFeedClick")) {
                friendFeedClickEnabled = true;
            }
            if (str.equals("hotFeedClick")) {
                hotFeedClickEnabled = true;
            }
            if (str.equals("newsfeedrender")) {
                newsfeedRenderEnabled = true;
            }
            // "newsfeedrefresh" is the switch that logNewsfeedSync checks.
            if (str.equals("newsfeedrefresh")) {
                newsfeedRefreshEnabled = true;
            }

            if (str.equals("loadImage")) {
                loadImageEnabled = true;
            }
            if (str.equals("relationBar")) {
                relationBarEnabled = true;
            }
            if (str.equals("register")) {
                registerEnabled = true;
            }
            if (str.equals("uploadPics")) {
                uploadPicsEnabled = true;
            }
            if (str.equals("notify")) {
                notifyEnabled = true;
            }
            if (str.equals("push")) {
                pushEnabled = true;
            }
            if (str.equals("addFriend")) {
                addFriendEnabled = true;
            }
            if (str.equals("pageDispatch")) {
                pageDispatchEnabled = true;
            }
            if (str.equals("search")) {
                searchEnabled = true;
            }
            if (str.equals("lbsprofile")) {
                lbsProfileEnabled = true;
            }
            if (str.equals("watermark")) {
                watermarkEnabled = true;
            }
            if (str.equals("headline")) {
                headlineEnabled = true;
            }
            if (str.equals("publishPhotoClick")) {
                publishPhotoClickEnabled = true;
            }
            if (str.equals("publishAddClick")) {
                publishAddClickEnabled = true;
            }

            if (str.equals("square")) {
                squareEnabled = true;
            }

            if (str.equals("settings")) {
                settingsEnabled = true;
            }

            if (str.equals("gactivity")) {
                gActivityEnabled = true;
            }

            if (str.equals("gpage")) {
                gPageEnabled = true;
            }

            if (str.equals("galbum")) {
                gAlbumEnabled = true;
            }

            if (str.equals("recommandphoto")) {
                recommendPhotoEnabled = true;
            }

            if (str.equals("filter")) {
                filterEnabled = true;
            }

            if (str.equals("horizbar")) {
                horizBarEnabled = true;
            }

            if (str.equals("horiznews")) {
                horizNewsEnabled = true;
            }
        }
        return;
    }

    /**
     * The same name-to-flag mapping as loadIdentifierFlags, applied to a single identifier. It too
     * only sets flags to true, and a null identifier throws NullPointerException at the first
     * equals.
     */
    private static void loadFlagsFromIdentifier(String identifier) {

        if (identifier.equals("reply")) {
            replyEnabled = true;
        }
        if (identifier.equals("share")) {
            shareEnabled = true;
        }
        if (identifier.equals("store")) {
            storeEnabled = true;
        }
        if (identifier.equals("delete")) {
            deleteEnabled = true;
        }
        if (identifier.equals("at")) {
            atEnabled = true;
        }
        if (identifier.equals("friendFeedClick")) {
            friendFeedClickEnabled = true;
        }
        if (identifier.equals("hotFeedClick")) {
            hotFeedClickEnabled = true;
        }
        if (identifier.equals("newsfeedrender")) {
            newsfeedRenderEnabled = true;
        }
        if (identifier.equals("newsfeedrefresh")) {
            newsfeedRefreshEnabled = true;
        }

        if (identifier.equals("loadImage")) {
            loadImageEnabled = true;
        }
        if (identifier.equals("relationBar")) {
            relationBarEnabled = true;
        }
        if (identifier.equals("register")) {
            registerEnabled = true;
        }
        if (identifier.equals("uploadPics")) {
            uploadPicsEnabled = true;
        }
        if (identifier.equals("notify")) {
            notifyEnabled = true;
        }
        if (identifier.equals("push")) {
            pushEnabled = true;
        }
        if (identifier.equals("addFriend")) {
            addFriendEnabled = true;
        }
        if (identifier.equals("pageDispatch")) {
            pageDispatchEnabled = true;
        }
        if (identifier.equals("search")) {
            searchEnabled = true;
        }

        if (identifier.equals("lbsprofile")) {
            lbsProfileEnabled = true;
        }

        if (identifier.equals("watermark")) {
            watermarkEnabled = true;
        }

        if (identifier.equals("headline")) {
            headlineEnabled = true;
        }

        if (identifier.equals("publishPhotoClick")) {
            publishPhotoClickEnabled = true;
        }

        if (identifier.equals("publishAddClick")) {
            publishAddClickEnabled = true;
        }

        if (identifier.equals("square")) {
            squareEnabled = true;
        }

        if (identifier.equals("settings")) {
            settingsEnabled = true;
        }

        if (identifier.equals("gactivity")) {
            gActivityEnabled = true;
        }

        if (identifier.equals("gpage")) {
            gPageEnabled = true;
        }

        if (identifier.equals("galbum")) {
            gAlbumEnabled = true;
        }

        if (identifier.equals("recommandphoto")) {
            recommendPhotoEnabled = true;
        }

        if (identifier.equals("filter")) {
            filterEnabled = true;
        }

        if (identifier.equals("horizbar")) {
            horizBarEnabled = true;
        }

        if (identifier.equals("horiznews")) {
            horizNewsEnabled = true;
        }
    }

    /**
     * Does nothing; the argument is ignored and no item is recorded.
     */
    public static void logNoopEvent(String newsfeedSyncSuccess) {
    }

    /**
     * Does nothing; the argument is ignored and no item is recorded.
     */
    public static void logNoopEventB(String newsfeedSyncFailure) {
    }


    /**
     * Records under "newsfeedrefresh" with sample fixed at 1 and response_value as value.
     * request_value is not recorded.
     */
    public static void logNewsfeedSync(int request_value, int response_value,
                                       String eventId, String eventExtra1) {

        if (newsfeedRefreshEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "newsfeedrefresh").setSample(1).setValue(response_value)
                    .setExtra1(eventId).setExtra2(eventExtra1).build();
            enqueueItem(item);


        }
    }

    /**
     * value1 becomes sample and value2 becomes value; member goes into extra2, so extra1 is absent
     * from the JSON.
     */
    private static void logLoadImage(int value1, int value2, String member) {

        if (loadImageEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "loadImage").setSample(value1).setValue(value2).setExtra2(member)
                    .build();
            enqueueItem(item);

        }
    }

    /**
     * value1 becomes sample and the URL becomes extra1.
     */
    private static void logHeadline(int value1, String headkine_url) {

        if (headlineEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "headline").setSample(value1).setExtra1(headkine_url)
                    .build();
            enqueueItem(item);

        }
    }


    /**
     * Clickkey becomes sample, with uid in extra1 and ids in extra2.
     */
    private static void logRelationBar(int Clickkey, String uid, String ids) {

        if (relationBarEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "relationBar").setSample(Clickkey).setExtra1(uid)
                    .setExtra2(ids).build();
            enqueueItem(item);
        }

    }


    /**
     * value and eventSample are ignored. Sample and value are both fixed at 1, and eventId goes
     * into the expand field rather than an extra.
     */
    public static void logReply(int value, int eventSample, String ntId, String nt,
                                String targetId, String eventId) {

        if (replyEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "reply").setSample(1).setValue(1).setExtra1(ntId).setExtra2(nt)
                    .setExtra3(targetId).setExpand(eventId).build();
            enqueueItem(item);
        }

    }


    /**
     * value is ignored; sample is fixed at 1, and the three strings fill extra1 to extra3 in
     * order.
     */
    public static void logShare(int value, String id, String nt,
                                String eventId) {

        if (shareEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "share").setSample(1).setExtra1(id).setExtra2(nt).setExtra3(eventId)
                    .build();
            enqueueItem(item);
        }

    }


    /**
     * Same layout as logShare, under "store"; value is ignored.
     */
    public static void logStore(int value, String id, String nt, String eventId) {

        if (storeEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "store").setSample(1).setExtra1(id).setExtra2(nt).setExtra3(eventId).build();
            enqueueItem(item);

        }


    }


    /**
     * Same layout as logShare, under "delete"; value is ignored.
     */
    public static void logDelete(int value, String id, String nt, String eventId) {

        if (deleteEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "delete").setSample(1).setExtra1(id).setExtra2(nt).setExtra3(eventId).build();
            enqueueItem(item);

        }


    }


    /**
     * nt goes into expand, not extra2; value is ignored.
     */
    public static void logAt(int value, String id, String nt) {

        if (atEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "at").setSample(1).setExtra1(id).setExpand(nt).build();
            enqueueItem(item);

        }


    }


    /**
     * The four strings fill extra1 to extra4 in order; value is ignored and sample is fixed at 1.
     */
    public static void logFriendFeedClick(int value, String id, String nt,
                                          String fid, String eventId) {

        if (friendFeedClickEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "friendFeedClick").setSample(1).setExtra1(id).setExtra2(nt)
                    .setExtra3(fid).setExtra4(eventId).build();
            enqueueItem(item);

        }

    }


    /**
     * Same layout as logFriendFeedClick, with ac in extra3 and ws in extra4.
     */
    public static void logHotFeedClick(int value, String id, String nt,
                                       String ac, String ws) {

        if (hotFeedClickEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "hotFeedClick").setSample(1).setExtra1(id).setExtra2(nt)
                    .setExtra3(ac).setExtra4(ws).build();
            enqueueItem(item);

        }

    }

    /**
     * Sample is fixed at 1 and eventValue becomes value.
     */
    public static void logRecommendPhoto(int eventValue) {

        if (recommendPhotoEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "recommandphoto").setSample(1).setValue(eventValue).build();
            enqueueItem(item);
        }
    }

    /**
     * @param fromWhere         where is renderTime from
     */
    private static void logNewsfeedRender(int init_renderTime,
                                          int scroll_renderTime, String fromWhere) {

        // init_renderTime becomes sample, scroll_renderTime becomes value and fromWhere becomes
        // extra1.
        if (newsfeedRenderEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "newsfeedrender")
                    .setSample(init_renderTime).setValue(scroll_renderTime).setExtra1(fromWhere).build();
            enqueueItem(item);
        }

    }


    /**
     * Only the four strings are recorded, with eventExtra4 in expand. Both ints are ignored, and
     * sample and value are fixed at 1.
     */
    public static void logUploadPics(int eventValue, int eventSample,
                                     String eventExtra1, String eventExtra2, String eventExtra3,
                                     String eventExtra4) {

        if (uploadPicsEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "uploadPics").setSample(1).setValue(1).setExtra1(eventExtra1)
                    .setExtra2(eventExtra2).setExtra3(eventExtra3).setExpand(eventExtra4).build();
            enqueueItem(item);
        }
    }

    /**
     * enqueueItem sends "register" items to retryItems, not the table. extra1 "1" marks this form,
     * while logRegisterDetail writes "2" under the same identifier, so extra1 tells the two apart.
     */
    public static void logRegister(int eventValue, int eventSample,
                                   String eventExtra1) {

        if (registerEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "register").setSample(1).setValue(1).setExtra1("1")
                    .setExtra2(eventExtra1).build();
            enqueueItem(item);
        }
    }

    /**
     * extra1 "2", with the three strings in extra2, extra3 and expand; both ints are ignored.
     */
    public static void logRegisterDetail(int value, int eventSample,
                                         String eventExtra1, String eventExtra2, String eventExtra3) {

        if (registerEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "register").setSample(1).setValue(1).setExtra1("2")
                    .setExtra2(eventExtra1).setExtra3(eventExtra2).setExpand(eventExtra3).build();
            enqueueItem(item);
        }
    }

    /**
     * extra1 "2" here and "1" in logNotifyWithText, under the same identifier; value is ignored.
     */
    public static void logNotify(int value) {

        if (notifyEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "notify").setSample(1).setExtra1("2").build();
            enqueueItem(item);
        }
    }


    /**
     * extra1 "1" and text in extra2; value is ignored.
     */
    public static void logNotifyWithText(int value, String text) {

        if (notifyEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "notify").setSample(1).setExtra1("1").setExtra2(text).build();
            enqueueItem(item);
        }
    }

    /**
     * value is passed through as sample and type goes into expand; enqueueItem sends "push" items
     * to retryItems.
     */
    private static void logPush(int value, String type) {
        if (pushEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "push").setSample(value).setExpand(type).build();
            enqueueItem(item);
        }
    }

    /**
     * Goes to retryItems through enqueueItem, with remark in extra1 and autoRemark in expand;
     * value is ignored.
     */
    public static void logAddFriend(int value, String remark, String autoRemark) {

        if (addFriendEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "addFriend").setSample(1).setExtra1(remark).setExpand(autoRemark)
                    .build();
            enqueueItem(item);
        }
    }

    /**
     * Sample is fixed at 1 and content becomes extra1; value is ignored.
     */
    public static void logPageDispatch(int value, String content) {

        if (pageDispatchEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "pageDispatch").setSample(1).setExtra1(content)
                    .build();
            enqueueItem(item);
        }
    }

    /**
     * Sample is fixed at 1 and the search text becomes extra1; value is ignored.
     */
    public static void logSearch(int value, String text) {

        if (searchEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "search").setSample(1).setExtra1(text).build();
            enqueueItem(item);
        }

    }


    /**
     * Sample is fixed at 1 and targetId becomes extra1; value is ignored.
     */
    public static void logLbsProfile(int value, String targetId) {

        if (lbsProfileEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "lbsprofile").setSample(1).setExtra1(targetId)
                    .build();
            enqueueItem(item);
        }

    }


    /**
     * Unlike most log methods, value is passed through as sample; text becomes extra1.
     */
    private static void logWatermark(int value, String text) {

        if (watermarkEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "watermark").setSample(value).setExtra1(text)
                    .build();
            enqueueItem(item);
        }

    }

    /**
     * Sample is fixed at 1 and text becomes extra1; value is ignored.
     */
    public static void logPublishPhotoClick(int value, String text) {

        if (publishPhotoClickEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "publishPhotoClick").setSample(1)
                    .setExtra1(text).build();
            enqueueItem(item);
        }
    }

    /**
     * Same layout as logPublishPhotoClick, under "publishAddClick".
     */
    public static void logPublishAddClick(int value, String text) {

        if (publishAddClickEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "publishAddClick").setSample(1)
                    .setExtra1(text).build();
            enqueueItem(item);
        }
    }

    /**
     * Only time, identifier and extra1 are set explicitly; sample and value are left to the
     * builder.
     */
    public static void logSquare(String text) {

        if (squareEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "square").setExtra1(
                    text).build();
            enqueueItem(item);
        }
    }


    /**
     * Only time and identifier are set explicitly, as in logHorizBar and logHorizNews.
     */
    public static void logFilter() {
        if (filterEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "filter").build();
            enqueueItem(item);
        }
    }


    public static void logHorizBar() {
        if (horizBarEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "horizbar").build();
            enqueueItem(item);
        }
    }


    public static void logHorizNews() {
        if (horizNewsEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "horiznews").build();
            enqueueItem(item);
        }
    }


    /**
     * Same layout as logSquare, under "settings".
     */
    public static void logSettings(String text) {

        if (settingsEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "settings").setExtra1(
                    text).build();
            enqueueItem(item);
        }
    }

    /**
     * Gated by gActivityEnabled and recorded under the lowercase "gactivity", with text in extra1.
     */
    public static void logGActivity(String text) {

        if (gActivityEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "gactivity").setExtra1(
                    text).build();
            enqueueItem(item);
        }
    }

    /**
     * Same layout as logSquare, under "gpage".
     */
    public static void logGPage(String text) {

        if (gPageEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "gpage").setExtra1(
                    text).build();
            enqueueItem(item);
        }
    }

    /**
     * Same layout as logSquare, under "galbum".
     */
    public static void logGAlbum(String text) {

        if (gAlbumEnabled) {
            Long timeStamp = currentTimeStamp();
            StatisticsItem item = new StatisticsItem.Builder(timeStamp,
                    "galbum").setExtra1(
                    text).build();
            enqueueItem(item);
        }
    }

}
