/*
 * Queues photo-and-voice uploads, builds their signed multipart requests, runs them through a
 * network task manager, and reflects each request's status in a persisted queue, in system
 * notifications and in listener callbacks. Requests live in requestDataMap keyed by request id,
 * and requestIds keeps their order. enqueue or resumeQueue adds them, startPendingUploads picks
 * those that are pending or failed, and startUpload hands each to Net_TaskManager with this object
 * as the callback. Results come back through update, which decodes the body and passes the JSON to
 * handleUploadResponse; on success the request is removed from memory, the database and disk.
 * notifyQueueChanges compares two snapshots of request lists and turns the differences into
 * SoundFateFeedListener events.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.QueueSoundPhotoDAO;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.queue.QueueBroadcastReceiver;
import com.meltavex.concept.android.service.GetVoiceIdReceiver;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.FileTools;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import com.meltavex.concept.android.R;

/**
 * Implements NetMessageUpdata so that Net_TaskManager can deliver each finished upload to update
 * on the single instance that getInstance returns.
 */
public class SoundQueueHelper implements NetMessageUpdata {
    /**
     * Status values are stored on Http_RequestData and persisted through the DAO; the switches in
     * showNotification and notifyQueueChanges match them as the literals 2 to 5, so changing a
     * value here means changing those cases too.
     */
    private static int STATUS_PENDING = 1;
    private static int STATUS_SENDING = 2;
    private static int STATUS_SUCCESS = 3;
    private static int STATUS_FAILED = 4;
    private static int STATUS_CANCELLED = 5;
    /**
     * Event codes are read only by dispatchFeedEvent, whose switch matches the literal values 6,
     * 7, 8, 9 and 16, so these constants and those cases must stay equal.
     */
    private static final int EVENT_ADDED = 6;
    private static final int EVENT_SENDING = 7;
    private static final int EVENT_SUCCESS = 8;
    private static final int EVENT_FAILED = 9;
    private static final int EVENT_CANCELLED = 16;
    private static SoundQueueHelper INSTANCE;
    private Context context;
    /**
     * While this is null, dispatchFeedEvent drops every event.
     */
    private SoundQueueHelper$SoundFateFeedListener feedListener = null;
    private int maxConcurrent;
    private String cachedSecretKey;
    private String cachedApiKey;
    private boolean showErrorToast = true;
    private Net_TaskManager taskManager;
    /**
     * Keys are boxed Long request ids in insertion order; the synchronized wrapper makes single
     * get, put and remove calls atomic, but a containsKey followed by a get is not one atomic
     * step.
     */
    private Map requestDataMap = Collections.synchronizedMap(new LinkedHashMap());
    /**
     * Sets the order in which startPendingUploads and clearQueue walk the queue; getRequestData
     * and getQueueSize treat only ids listed here as queued.
     */
    private ArrayList<Long> requestIds;
    /**
     * Ids are stored as decimal strings, added by startUpload and removed by cancelRequest when a
     * sending request is cancelled.
     */
    private ArrayList<String> sendingIds;
    /**
     * The write lock is held while entries are removed from requestDataMap and requestIds; the
     * read lock is held while startPendingUploads and clearQueue iterate requestIds.
     */
    private ReentrantReadWriteLock queueLock = new ReentrantReadWriteLock();
    private int sendTimeout;
    private int retryLimit;
    private static final String LOG_TAG = "SoundQueueHelperLog";

    /**
     * Takes the context from the application's static instance, so that instance must already be
     * set when getInstance first runs.
     */
    private SoundQueueHelper() {
        this.requestIds = new ArrayList();
        this.sendingIds = new ArrayList();
        this.context = RenrenApplication.instance;
    }

    /**
     * Builds one signed multipart POST to baseUrl + "/photos/uploadbin" that carries the image
     * and, when present, the voice file. The request id is kept when positive, so a row reloaded
     * by resumeQueue is rebuilt under its old id with a fresh call_id and signature.
     */
    private Http_RequestData buildUploadRequest(String baseUrl, String apiKey, Sound_Pic_Data soundPicData, String sessionKey, String secretKey, String clientInfoText, long requestId) {
        String uploadUrl = baseUrl + "/photos/uploadbin";
        String voicePath = soundPicData.getVoicePath();
        // Stays -1, and is sent as voice_size "-1", when there is no voice path.
        long voiceSize = -1L;
        if (voicePath != null) {
            File voiceFile = new File(voicePath);
            voiceSize = voiceFile.length();
        }
        // Order matters: the signing loop covers every name but the last, so "sig" has to stay the
        // final entry and fieldValues must keep the same indexes.
        String[] fieldNames = {"api_key", "call_id", "session_key", "format", "aid", "caption", "upload_type", "v", "client_info", "misc", "place_data", "default_album_switch", "voice_length", "voice_size", "voice_rate", "htf", "watermarkinfo", "sig"};
        String[] fieldValues = new String[18];
        fieldValues[0] = apiKey;
        // Uses the current time in milliseconds, so each rebuild of the same request gets a new
        // call_id and therefore a new signature.
        fieldValues[1] = String.valueOf(System.currentTimeMillis());
        fieldValues[2] = sessionKey;
        fieldValues[3] = "JSON";
        fieldValues[4] = "";
        String caption = soundPicData.content != null ? soundPicData.content: "";
        fieldValues[5] = caption;
        fieldValues[6] = "1";
        fieldValues[7] = "1.0";
        fieldValues[8] = clientInfoText;
        int netType = soundPicData.htf;
        int voiceLength = soundPicData.voiceLength;
        StringBuilder clientInfo = new StringBuilder();
        // Starts the misc string: for htf 1 with a network available this gives "1,0,"; with no
        // network available it gives "1,1,".
        String misc = clientInfo.append(netType).append(",").append(isNetworkAvailable() ? "0,": "1,").toString();
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True when there is no active network or the active one is Wi-Fi; false only for an
        // active non-Wi-Fi connection.
        boolean isWifiConnected = networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_WIFI? false: true;

        // Continuing the example with voiceLength 12: on Wi-Fi this gives "1,0,1,1:12", on a
        // mobile connection "1,0,2,1:12", and with no network "1,1,1,1:12".
        String format = misc + (isWifiConnected ? "1,": "2,") + "1:" + voiceLength;

        fieldValues[9] = format;
        String str11 = "";
        fieldValues[10] = str11;
        String str12 = "2";
        fieldValues[11] = str12;
        String str13 = "" + soundPicData.voiceLength;
        fieldValues[12] = str13;
        String str14 = "" + voiceSize;
        fieldValues[13] = str14;
        String str15 = "" + soundPicData.voiceRate;
        fieldValues[14] = str15;
        String str16 = "" + soundPicData.htf;
        fieldValues[15] = str16;
        String str17 = soundPicData.watermarkInfo != null ? soundPicData.watermarkInfo: "";
        fieldValues[16] = str17;
        // Empty placeholder for "sig"; the signature computed below replaces it.
        String str18 = "";
        fieldValues[17] = str18;
        // Signs the 17 name=value pairs that come before "sig"; a null value is signed as the text
        // "null" because of string concatenation.
        String[] signedPairs = new String[fieldNames.length - 1];
        for (int i = 0; i < signedPairs.length; i++) {
            String str = fieldValues[i];
            // Only the signed copy is cut to 50 characters; for example, a 120-character caption
            // is signed as "caption=" plus its first 50 characters, while the form still sends all
            // 120.
            if ((str != null) && (str.length() > 50))
                str = fieldValues[i].substring(0, 50);
            signedPairs[i] = (fieldNames[i] + "=" + str);
        }
        // The signature is computed from the pairs in field order plus the secret key, so
        // reordering fieldNames changes it.
        String signature = ServiceProvider.md5Sign(signedPairs, secretKey);
        fieldValues[(-1 + fieldValues.length)] = signature;
        // The form gets every field, including the signature, before the files are attached and
        // finish closes it.
        Multipart_Form multipart_Form = Multipart_Form.create("UTF-8", context);
        for (int j = 0; j < fieldNames.length; j++)
            multipart_Form.addField(fieldNames[j], fieldValues[j]);
        // The photo is always attached under "data"; the voice file goes under "voicedata" only
        // when a voice path exists.
        multipart_Form.addFile("data", soundPicData.imagePath, "image/jpg", null);
        if (soundPicData.getVoicePath()!= null)
            multipart_Form.addFile("voicedata", soundPicData.getVoicePath(), "audio/mpeg", ".mp3");
        multipart_Form.finish();
        Http_RequestData http_RequestData = new Http_RequestData();
        // update later casts obj back to Sound_Pic_Data and reads what; 10 marks a photo upload
        // whose voice_id sits inside the "voice" object.
        Message message = Message.obtain();
        message.what = 10;
        message.obj = soundPicData;
        // With an id of zero or less, the id that Http_RequestData was constructed with is left as
        // it is.
        if (requestId > 0L)
            http_RequestData.setRequestId(requestId);
        http_RequestData.setRequest(uploadUrl, multipart_Form, 1, message, soundPicData);
        return http_RequestData;

    }
    /**
     * Creates the instance lazily on the first call; later calls return that same object.
     */
    public static final SoundQueueHelper getInstance(){
        if (INSTANCE==null){
            INSTANCE = new SoundQueueHelper();
        }
        return INSTANCE;
    }
    /**
     * Builds the same misc string as buildUploadRequest, for example "1,0,2,1:12" for htf 1 and a
     * 12-unit voice on an available mobile connection; the boolean argument plays no part in it.
     */
    private String buildClientInfo(int netType, int voiceLength, boolean paramBoolean) {
        StringBuilder clientInfo = new StringBuilder();
        String misc = clientInfo.append(netType).append(",").append(isNetworkAvailable() ? "0,": "1,").toString();
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isWifiConnected = networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_WIFI? false: true;
        return misc + (isWifiConnected ? "1,": "2,") + "1:" + voiceLength;

    }

    /**
     * Sets the send status of the user's queue rows to 5, the STATUS_CANCELLED value, through the
     * DAO; if the DAO can't be found, the error is only printed.
     */
    private void updateUserSendStatus(int paramInt) {
        try {
            ((QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).updateSendStatusByUserId(context, 5);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the status to the queue row for this request id; if the DAO is missing, the in-memory
     * status and the database can drift apart.
     */
    private void updateRequestStatus(long requestId,int status){
        try {
            ((QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).updateSendStatusByRequestId(context, requestId,status);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the server image URL to the queue row for this request id; a missing DAO is only
     * printed.
     */
    private void updateImageUrl(long requestId,String imgUrl){
        try {
            ((QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).updateImageUrlByRequestId( context,  requestId,  imgUrl);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps an event code to the matching listener method; an unknown code or a null listener does
     * nothing.
     */
    private void dispatchFeedEvent(Http_RequestData requestData, int eventType) {
        switch (eventType){
            case 6:
                if (feedListener!=null){
                    feedListener.onAdded(requestData);
                }
                break;
            case 7:
                if (feedListener!=null){
                    feedListener.onSending(requestData);
                }
                break;
            case 8:
                if (feedListener!=null){
                    feedListener.onSuccess(requestData);
                }
                break;
            case 9:
                if (feedListener!=null){
                    feedListener.onFailed(requestData);
                }
                break;
            case 16:
                if (feedListener!=null){
                    feedListener.onCancelled(requestData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies a status change in three places: on the request object, in its database row, and in
     * the system notification identified by the request id.
     */
    private void showNotification(Http_RequestData requestData, int status, long requestId) {
        requestData.setStatus(status);
        updateRequestStatus(requestId,status);
        // The long id is narrowed to int, so ids above Integer.MAX_VALUE wrap; for example
        // 4294967297 becomes notification id 1.
        int notificationId = (int)requestData.requestId;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the old notification first so the new status replaces it rather than stacking
        // next to it.
        notificationManager.cancel(notificationId);
        // True for every status except success, so only a success schedules the delayed alarm
        // below.
        boolean allDone = status !=STATUS_SUCCESS;
        Intent intent = new Intent(SoundBindService.actionCancelNotify);
        intent.setClass(RenrenApplication.getApplication(), SoundBindService.class);
        intent.putExtra("notification_id",notificationId);
        // Request code 0 and the same action and class give every call an equal PendingIntent,
        // because extras are not compared, so the cancel below also removes an alarm scheduled for
        // an earlier notification.
        PendingIntent pendingIntent = PendingIntent.getService(RenrenApplication.getApplication(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)RenrenApplication.getApplication().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        if (allDone == false){
            // For a success at time T, SoundBindService is started with actionCancelNotify and
            // this notification_id at T + 5000 ms.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntent);
        }
        String displayText = null;
        int smallIconId = 0;
        Bitmap largeIcon = null;
        // Picks the text and icons for sending (2), success (3) and failure (4); any other status
        // leaves the text null and the icon id 0.
        switch (status){
            case 2:
                displayText = context.getResources().getString(R.string.sound56_uploadnotify_ing);
                smallIconId = R.drawable.v_5_6_notify_sending_3_small;
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.v_5_6_notify_sending_3_);
                break;
            case 3:
                displayText = context.getResources().getString(R.string.sound56_uploadnotify_sucess);
                smallIconId = R.drawable.v_5_6_notify_sucess_3_small;
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.v_5_6_notify_sucess_3_);
                break;
            case 4:
                displayText = context.getResources().getString(R.string.sound56_uploadnotify_fail);
                smallIconId = R.drawable.v_5_6_notify_fail_3_small;
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.v_5_6_notify_fail_3_);
                break;
            // A cancelled request has its notification removed by request id.
            case 5:
                cancelNotification(Integer.valueOf((int)requestId));
                break;
            default:
                break;
        }
        long when = System.currentTimeMillis();
        // Tapping the notification sends a broadcast to QueueBroadcastReceiver carrying
        // isSendSuccess, which is true only for STATUS_SUCCESS.
        Intent clearAllIntent = new Intent(context, QueueBroadcastReceiver.class);
        if (status==STATUS_SUCCESS){
            clearAllIntent.putExtra("isSendSuccess", true);
        }else{
            clearAllIntent.putExtra("isSendSuccess", false);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares this
        // PendingIntent, so the newest isSendSuccess value replaces the extra seen by older
        // notifications.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,0,clearAllIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIconId)
                .setContentText(displayText)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(deletePendingIntent)
                .setContentTitle(context.getResources().getString(R.string.widget_name))
                .setContentInfo(displayText);
        if (largeIcon!=null){
            builder.setLargeIcon(largeIcon);
        }
        // Posting with the same id replaces any notification already shown for this request.
        notificationManager.notify(notificationId,builder.getNotification());
    }

    /**
     * Copies a server image URL onto the request's sound/photo data, caches the original local
     * image under that URL, and persists the URL; it returns early if any link in the chain is
     * null or the URL is empty.
     */
    private void applyImageUrl(NetTask netTask,String imgUrl){
        if ((netTask == null) || (netTask.getRequestData() == null) || (netTask.getRequestData().getSoundPicData() == null) || (TextUtils.isEmpty(imgUrl)))
            return;
        netTask.getRequestData().getSoundPicData().setImageUrl(imgUrl);
        RecyclingUtils.saveOuterImageToCache(netTask.getRequestData().getSoundPicData().getOriginalPath(), imgUrl);
        long requestId = netTask.getRequestData().getRequestId();
        try {
            ((QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).updateImageUrlByRequestId(context, requestId, imgUrl);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the parsed response is an error and then either marks the request failed or
     * finishes it. A failed request stays queued with STATUS_FAILED, so a later
     * startPendingUploads resends it. A successful one is removed from memory, the database and
     * disk, and it may broadcast a voice id.
     */
    private void handleUploadResponse(NetTask netTask,boolean isVoice,JsonObject response,boolean broadcastVoice,long requestId){
        final Application app = RenrenApplication.instance;
        boolean isError = true;
        if (response!=null){
            final Application app1 = RenrenApplication.instance;
            // The response counts as a success only when error_code is 0 and error_msg is absent;
            // a null response always counts as an error.
            final int errorCode = (int)response.getNum("error_code");
            String errorMsg = response.getString("error_msg");
            if ((errorCode ==0) && (errorMsg == null)){
                isError = false;
            }else{
                // Error code 102 opens NewDesktopActivity on the main thread with
                // is_session_key_failure set, clearing the activities above it; any other error
                // goes to Methods.unpackResult.
                if (errorCode == 102){
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable runnable = new Runnable() {
                        public void run() {
                            Intent intent = new Intent(app1, NewDesktopActivity.class);
                            intent.putExtra("is_session_key_failure", true);

                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            app1.startActivity(intent);
                        }
                    };

                    handler.post(runnable);
                }else{
                    Methods.unpackResult(response);
                }
            }
        }
        // The toast shows the whole response JSON as text and is posted to the main looper,
        // because this method runs on the task manager's callback thread.
        if ((showErrorToast) && (isError) && (response != null)) {
            final String errorMsg = response.toString();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable toastRunnable = new Runnable() {
                public void run() {
                    Toast.makeText(app, errorMsg, Toast.LENGTH_LONG).show();
                }
            };
            mainHandler.post(toastRunnable);
        }
        if (isError) {
            showNotification(netTask.getRequestData(), STATUS_FAILED, requestId);
        }else{
            String detail = "";
            // img_large, when present and not empty, becomes the request's image URL and the cache
            // key for its original local image.
            if (response.containsKey("img_large")) {
                detail = response.getString("img_large");
            }
            if ((netTask != null) && (netTask.getRequestData() != null) && (netTask.getRequestData().getSoundPicData() != null) && (!TextUtils.isEmpty(detail))) {
                netTask.getRequestData().getSoundPicData().setImageUrl(detail);
                RecyclingUtils.saveOuterImageToCache(netTask.getRequestData().getSoundPicData().getOriginalPath(), detail);
                long taskId = netTask.getRequestData().getRequestId();
                updateImageUrl(taskId, detail);
            }
            // The success notification is shown before removal; it also writes STATUS_SUCCESS to
            // the row that deleteRequestFromDb then removes.
            showNotification(netTask.getRequestData(), STATUS_SUCCESS, requestId);
            long taskId = netTask.getRequestData().getRequestId();
            // The long id is boxed to Long, which matches the key type that enqueue used.
            Http_RequestData requestData = (Http_RequestData) requestDataMap.get(taskId);
            if (requestData != null) {
                // Locks the same object that startUpload and cancelRequest lock, so a status check
                // there can't interleave with this removal.
                synchronized (requestData) {
                    requestDataMap.remove(taskId);
                }
                this.queueLock.writeLock().lock();
                // taskId is a long, so this resolves to remove(Object) after boxing and removes by
                // value, not by index.
                requestIds.remove(taskId);
                this.queueLock.writeLock().unlock();
                // The database row goes first; releaseRequestData then recycles the data and
                // deletes the local original file.
                deleteRequestFromDb(taskId);
                releaseRequestData(requestData);
            }
            if (broadcastVoice) {
                // 带语音时广播voice_id
                long voiceId = 0;
                // For a photo with voice (what 10), voice_id is read from the nested "voice"
                // object; for a voice-only upload (what 20), it is read from the top level.
                if (!isVoice) {
                    voiceId = response.getJsonObject("voice").getNum("voice_id");
                } else {
                    voiceId = response.getNum("voice_id");
                }
                // Only a positive voice id is broadcast.
                if (voiceId > 0)
                    GetVoiceIdReceiver.broadcastVoiceId(app, voiceId);
            }
        }
    }
    /**
     * 取消显示提醒
     */
    public static void cancelNotification(Integer id) {
        // A null id clears every notification of the app; otherwise only the one with that id is
        // cleared.
        NotificationManager mNotificationManager = (NotificationManager)RenrenApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        if (id != null) {
            mNotificationManager.cancel(id.intValue());
        } else {
            mNotificationManager.cancelAll();
        }
    }

    /**
     * 重新设定新的提醒
     */
    private static void rescheduleNotificationService(boolean allDone, int id) {

        // Cancels any earlier alarm for SoundBindService, which has the same PendingIntent since
        // extras are ignored in matching, and sets a new one 5000 ms ahead only when allDone is
        // false.
        Intent intent = new Intent(SoundBindService.actionCancelNotify);
        intent.setClass(RenrenApplication.getApplication(), SoundBindService.class);
        intent.putExtra("notification_id", id);
        PendingIntent pendingIntent = PendingIntent.getService(RenrenApplication.getApplication(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) RenrenApplication.getApplication().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        if (allDone == false) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntent);
        }
    }

    /**
     * Uses the same rule as handleUploadResponse: true unless error_code is 0 and error_msg is
     * absent. A null response returns true. It also has side effects: code 102 opens the desktop
     * activity with the session-key-failure flag, and other errors go to Methods.unpackResult.
     */
    private boolean isResponseError(JsonObject response) {

        boolean isError = true;
        if (response!=null){
            final Application app1 = RenrenApplication.instance;
            final int errorCode = (int)response.getNum("error_code");
            String errorMsg = response.getString("error_msg");
            if ((errorCode ==0) && (errorMsg == null)){
                isError = false;
            }else{
                if (errorCode == 102){
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable runnable = new Runnable() {
                        public void run() {
                            Intent intent = new Intent(app1, NewDesktopActivity.class);
                            intent.putExtra("is_session_key_failure", true);

                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            app1.startActivity(intent);
                        }
                    };

                    handler.post(runnable);
                }else{
                    Methods.unpackResult(response);
                }
            }
        }
        return isError;
    }

    /**
     * 释放request data资源，并删除对应的本地文件
     */
    private static void releaseRequestData(Http_RequestData requestData) {
        // A null request is ignored; otherwise the sound/photo data is recycled, and the file at
        // its original path is deleted when that path is set.
        if (requestData != null){
            requestData.getSoundPicData().recycle();
            if((requestData.getSoundPicData() != null) && !TextUtils.isEmpty(requestData.getSoundPicData().getOriginalPath())) {
                String orlPath = requestData.getSoundPicData().getOriginalPath();
                FileTools.getInstance(RenrenApplication.instance).deleteFile(orlPath);
            }
        }
    }
    /**
     * Returns the live synchronized map itself, so a caller's changes reach the queue directly.
     */
    private Map getRequestDataMap() {
        return this.requestDataMap;
    }

    /**
     * 在队列中删除request对象
     */
    private void removeRequest(long requestId) {

        // Does nothing for an id that is not in the map; otherwise it removes the entry while
        // holding the request's lock, then deletes the row and releases the files.
        if (!this.requestDataMap.containsKey(requestId)) {
            return;
        }
        Http_RequestData requestData = (Http_RequestData)this.requestDataMap.get(requestId);
        synchronized (requestData) {
            this.requestDataMap.remove(requestId);
        }
        deleteRequestFromDb(requestId);
        releaseRequestData(requestData);
    }

    /**
     * Deletes the persisted queue row for this id; a missing DAO is only printed.
     */
    private void deleteRequestFromDb(long requestId) {
        try {
            ((QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).deleteHttpRequestDataByRequestId(context, requestId);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

    }
    /**
     * 判断网络是否可用
     */
    private boolean isNetworkAvailable() {
        // A missing ConnectivityManager, no active network, or any exception thrown while asking
        // yields false.
        boolean result = false;
        try{
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null){
                result = false;
            }else{
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null) {
                    result =  false;
                }else {
                    result =  cm.getActiveNetworkInfo().isAvailable();
                }
            }
        }catch (Exception e) {

        }

        return result;
    }
    /**
     * 消息是否为wifi环境，没有联网则返回true
     */
    private boolean isNetworkFree() {
        // Returns false only for an active connection that is not Wi-Fi.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        boolean isWifiConnected = networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_WIFI? false: true;
        return isWifiConnected;
    }
    /**
     * 清除数据库队列
     */
    private void clearDbQueue() {
        // Removes every row from the persisted sound/photo queue through the DAO.
        try {
            ((QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).clearQueueSoundPhotoItemList(context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a request only when its id is in requestIds as well as in the map; an id found only
     * in the map gives null.
     */
    public final Http_RequestData getRequestData(long requestId) {
        if (this.requestIds.contains(Long.valueOf(requestId)))
            return (Http_RequestData)requestDataMap.get(Long.valueOf(requestId));
        return null;
    }


    /**
     * Restarts the upload queue with credentials taken from the intent extras "url", "apikey",
     * "secrctkey", "sessionkey" and "clientinfo".
     */
    public final void resumeQueue(Intent intent) {
        String url = intent.getStringExtra("url");
        String apikey = intent.getStringExtra("apikey");
        String secrctkey = intent.getStringExtra("secrctkey");
        String sessionkey = intent.getStringExtra("sessionkey");
        String clientinfo = intent.getStringExtra("clientinfo");
        // While requests are still held in memory, they are simply resumed and the database is not
        // read again.
        if ((this.requestDataMap != null) && (this.requestDataMap.size() > 0)) {
            startPendingUploads();
            return;
        }
        Vector queueSoundPhotoItems = new Vector();
        try {
            // If the DAO can't be found, the empty vector stays in place and nothing is queued.
            queueSoundPhotoItems = ((QueueSoundPhotoDAO)DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).getQueueSoundPhotoItems(this.context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        if (queueSoundPhotoItems != null)
            for (Iterator iterator = queueSoundPhotoItems.iterator(); iterator.hasNext();) {
                Http_RequestData requestData = (Http_RequestData)iterator.next();
                if (requestData != null) {
                    long requestId = requestData.getRequestId();
                    Sound_Pic_Data soundPicData = requestData.getSoundPicData();
                    // Rebuilds each stored request with the new session and keys but keeps its
                    // request id, so its notification id and database row stay the same.
                    Http_RequestData sendData = buildUploadRequest(url, apikey, soundPicData, sessionkey, secrctkey, clientinfo, requestId);
                    enqueue(sendData);
                }
            }
    }

    /**
     * A request whose id is already queued is not added again, but the pending uploads are still
     * started.
     */
    public final void enqueue(Http_RequestData requestData) {
        long requestId = requestData.getRequestId();
        if (!requestDataMap.containsKey(requestId)) {
            requestDataMap.put(requestId, requestData);
            requestIds.add(requestId);
        }
        startPendingUploads();
    }

    @Override
    public final void update(Http_ResponseData responseData, NetTask netTask, Object paramObject) {
        // Called by the task manager when a request finishes; paramObject must be the Message that
        // buildUploadRequest attached, whose obj is a Sound_Pic_Data.
        final Message message = (Message) paramObject;
        Sound_Pic_Data sound_Pic_Data = (Sound_Pic_Data) message.obj;

        String netExceptionMsg = null;
        // Only code 3 leaves netExceptionMsg null and goes on to parse the body; codes 1, 2, 4 and
        // 5 and code 6 (which sets the cancel message) all end in failure below.
        switch (responseData.code) {
            case 1:
                netExceptionMsg = null;
                break;
            case 2:
                netExceptionMsg = null;
                break;
            case 3:
                break;
            case 4:
                netExceptionMsg = null;
                break;
            case 5:
                netExceptionMsg = null;
                break;
            case 6:
                netExceptionMsg = "已经cancel";
                break;
            default:
                // Any unknown code is rewritten to 5 before it is treated as a failure.
                responseData.code = 5;

                netExceptionMsg = null;
                break;
        }
        // Every outcome other than code 3 marks the request failed, which leaves it eligible for a
        // retry in startPendingUploads.
        if ((netExceptionMsg != null) || (responseData.code != 3)) {
            showNotification(netTask.getRequestData(), STATUS_FAILED, responseData.requestId);
            return;
        }

        byte[] body = (byte[]) responseData.body;
        try {
            // When decompression throws, the bytes are kept as they are and read as uncompressed
            // text.
            body = GZIP.decompress(body);
        } catch (Exception e) {
        }

        String responseText = null;
        try {
            responseText = new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            responseText = new String(body);
        } catch (OutOfMemoryError e) {
            sound_Pic_Data.recycle();
            showNotification(netTask.getRequestData(), STATUS_FAILED, responseData.requestId);
            return;
        }
        Methods.ignoreMessage(responseText);
        JsonValue jsonValue = JsonParser.parse(responseText);

        boolean isVoice = false;
        // what 20 is a voice-only upload (voice_id at the top level); what 10, as
        // buildUploadRequest sets, is a photo with voice (voice_id inside "voice").
        if (message.what == 20) {

            isVoice = true;
        }
        // The parsed value is expected to be a JSON object; handleUploadResponse reads error_code,
        // img_large and voice_id from it.
        JsonObject jsonObject = (JsonObject) jsonValue;

        // Voice ids are broadcast for both known upload kinds, what 10 and what 20.
        boolean broadcastVoice = ((message.what == 10)||( isVoice ));
        handleUploadResponse(netTask, isVoice, jsonObject, broadcastVoice, responseData.requestId);
    }
    /**
     * Replaces any earlier listener; passing null turns events off.
     */
    public final void setFeedListener(SoundQueueHelper$SoundFateFeedListener eventFeedListener) {
        this.feedListener = eventFeedListener;
    }

    /**
     * Turns the difference between two request lists into listener events. With no old list, every
     * new item fires onAdded. Otherwise each new item matched by id fires the event for its
     * current status. An item with no match fires onAdded. For example, with old [id 1] and new
     * [id 1 with status 3, id 2], onSuccess fires for 1 and onAdded for 2.
     */
    public final void notifyQueueChanges(Vector<Http_RequestData> oldReqItems, Vector<Http_RequestData> newReqItems) {
        if ((newReqItems == null) && (oldReqItems != null))
            return;
        if ((newReqItems == null) && (oldReqItems == null))
            return;
        // 初次add的情況下
        if ((newReqItems != null) && (oldReqItems == null))
            for (Iterator iterator = newReqItems.iterator(); iterator.hasNext();) {
                Http_RequestData requestData = (Http_RequestData) iterator.next();
                dispatchFeedEvent(requestData, EVENT_ADDED);
            }
        else
            for (Http_RequestData sItem : newReqItems) {
                // Becomes false as soon as an old item has the same id, so a matched item whose
                // status is pending (1) fires no event at all.
                boolean match = true;
                long requestId = sItem.getRequestId();

                for (Http_RequestData oItem : oldReqItems) {
                    if (requestId == oItem.getRequestId()) {
                        match = false;
                        switch (sItem.getStatus()) {
                            case 2:
                                match = false;
                                dispatchFeedEvent(sItem, EVENT_SENDING);
                                break;
                            case 3:
                                match = false;
                                dispatchFeedEvent(sItem, EVENT_SUCCESS);
                                break;
                            case 4:
                                match = false;
                                dispatchFeedEvent(sItem, EVENT_FAILED);
                                break;
                            case 5:
                                dispatchFeedEvent(sItem, EVENT_CANCELLED);
                                break;
                        }
                    }
                }
                if (match)
                    dispatchFeedEvent(sItem, EVENT_ADDED);
            }
    }

    /**
     * Returns the live list, not a copy, so the caller sees and can change the queue order.
     */
    public final ArrayList getRequestIds() {
        return this.requestIds;
    }

    /**
     * 开始上传任务
     */
    public final void startUpload(long requestId) {
        // The task manager is created on the first upload and reused after that.
        if (taskManager == null)
            taskManager = Net_TaskManager.newInstance(context);
        if (requestDataMap.containsKey(requestId)) {
            Http_RequestData requestData = (Http_RequestData)requestDataMap.get(requestId);
            synchronized (requestData) {
                // A request already marked sending is skipped, so a repeated call never hands the
                // same request to the task manager twice.
                if (requestData.getStatus() != STATUS_SENDING) {
                    requestData.setStatus(STATUS_SENDING);
                    if (!sendingIds.contains("" + requestId)) {
                        sendingIds.add("" + requestId);
                    }
                    showNotification(requestData, STATUS_SENDING, requestId);
                    // Passes this object as the callback, so the outcome arrives in update on the
                    // task manager's side.
                    taskManager.addTask(this, requestData);
                }
            }
        }

    }

    /**
     * 在队列中插入上传
     */
    public final void insertRequest(Http_RequestData requestData) {
        // Only writes the request to the database; it still has to be passed to enqueue before it
        // is uploaded.
        try {
            ((QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).insertQueue(requestData, context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts only the requests held in memory, unlike getQueueLength, which counts database rows.
     */
    public final int getQueueSize() {
        return this.requestIds.size();
    }

    /**
     * 取消队列中的指定上传
     */
    public final void cancelRequest(long requestId) {
        // Cancels one upload in memory and in the database, releasing its files when it was
        // queued.
        if (this.requestDataMap == null) {
            return;
        }
        if (requestDataMap.containsKey(requestId)) {
            Http_RequestData requestData = (Http_RequestData) requestDataMap.get(requestId);
            synchronized (requestData) {
                if (requestData.getStatus() == STATUS_SENDING) {
                    // A request that was sending also leaves sendingIds; its status is set to
                    // cancelled either way while its lock is held.
                    sendingIds.remove("" + requestId);
                }
                requestData.setStatus(STATUS_CANCELLED);
            }
            // The map entry and the list entry are removed together under the write lock, so a
            // reader holding the read lock never sees one without the other.
            this.queueLock.writeLock().lock();
            requestDataMap.remove(requestId);
            requestIds.remove(requestId);
            this.queueLock.writeLock().unlock();
            updateRequestStatus(requestId,STATUS_CANCELLED);
            deleteRequestFromDb(requestId);
            releaseRequestData(requestData);
        }else{
            // An id that is not in memory still has its row marked cancelled and then deleted.
            updateRequestStatus(requestId,STATUS_CANCELLED);
            deleteRequestFromDb(requestId);
        }
    }

    /**
     * Starts every queued request that is sendable and either pending or failed, walking them in
     * requestIds order under the read lock.
     */
    public final void startPendingUploads() {
        this.queueLock.readLock().lock();
        for (int i = 0; i < requestIds.size(); i++) {
            long requestId = requestIds.get(i).longValue();
            Http_RequestData requestData = (Http_RequestData) this.requestDataMap.get(requestId);
            // Sending, successful and cancelled requests are skipped, so calling this again
            // doesn't restart work already in flight.
            if ((requestData != null) && (requestData.isSendable()) && ((requestData.getStatus() == STATUS_PENDING) || (requestData.getStatus() == STATUS_FAILED))) {
                startUpload(requestId);
            }
        }
        this.queueLock.readLock().unlock();
    }

    /**
     * 清除队列
     */
    public final void clearQueue(long userId) {
        // Cancels every queued request, clears both in-memory structures and empties the database
        // queue; any Throwable is caught and printed.
        try {
            if (this.requestDataMap != null) {
                this.queueLock.readLock().lock();
                for (int i = 0; i < this.requestIds.size(); i++) {
                    Http_RequestData requestData = (Http_RequestData)this.requestDataMap.get(requestIds.get(i));
                    if (requestData == null) {
                        continue;
                    }
                    synchronized (requestData) {
                        long requestId = requestData.getRequestId();
                        // 取消通知
                        cancelNotification(Integer.valueOf((int)requestId));
                        // Each request is marked cancelled in memory and in its row, and its data
                        // is recycled, before the structures are cleared.
                        requestData.setStatus(STATUS_CANCELLED);
                        updateRequestStatus(requestId,STATUS_CANCELLED);
                        requestData.getSoundPicData().recycle();
                    }

                }
                // The read lock is released before the write lock is taken, because
                // ReentrantReadWriteLock cannot upgrade a read lock and would block here.
                this.queueLock.readLock().unlock();
                this.queueLock.writeLock().lock();
                requestDataMap.clear();
                requestIds.clear();
                this.queueLock.writeLock().unlock();
                // After the rows have been marked cancelled, they are all deleted.
                clearDbQueue();
            } else {
                // 即使当前没有队列，也将数据库对应用户该应用队列的数据清除掉
                try {
                    ((QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).updateSendStatusByUserId(context,STATUS_CANCELLED);
                } catch (NotFoundDAOException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the status update succeeded.
                clearDbQueue();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Methods.printStackTraceToStdErr(t);
        }
    }

    /**
     * Counts persisted queue rows through loadQueueItems; a null or empty result gives 0.
     */
    public final int getQueueLength(long paramLong) {
        Vector queueItems = loadQueueItems();
        if ((queueItems == null) || ((queueItems != null) && (queueItems.size() == 0)))
            return 0;
        return queueItems.size();
    }

    /**
     * Reads every stored queue row as Http_RequestData; if the DAO can't be found, it returns an
     * empty vector rather than null.
     */
    public final Vector loadQueueItems() {
        Vector<Http_RequestData> queueItems = new Vector();
        try{
            queueItems = ((QueueSoundPhotoDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_SOUND_PHOTO)).getQueueSoundPhotoItems(this.context);
        }catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

        return queueItems;
    }
}
