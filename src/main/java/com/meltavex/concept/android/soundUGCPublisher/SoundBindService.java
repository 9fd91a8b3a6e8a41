/*
 * Uploads recorded voice clips, alone or with a photo, as signed multipart POST requests, driven
 * by intents whose action selects the work. Static request helpers pack the clip and credentials
 * into an explicit intent and start the service, and onStartCommand dispatches on the action to
 * builders that fill parallel key and value arrays. The builders sign every pair but the last with
 * ServiceProvider.md5Sign and write the result into the final sig slot. The finished form goes
 * either to a lazily created Net_TaskManager or to the SoundQueueHelper queue. Results come back
 * through update, which decodes the body, checks its error fields, shows a status notification and
 * broadcasts any voice id.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.service.GetVoiceIdReceiver;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Net_TaskManager reports each finished request through update; the Message attached to every
 * request carries a what code for the upload kind and the clip data, so update can tell the kinds
 * apart.
 */
public class SoundBindService extends Service implements NetMessageUpdata {
	/**
	 * onBind returns this binder for every bind; it only holds a back reference to this service.
	 */
	private MyBinder binder = new MyBinder(this);

	private static final String logTag = "BindServiceLog";

	/**
	 * Extra key for the parcelable clip used by the static helpers and by the queue handlers; the
	 * four comment handlers read their clip from the literal key Sound_Pic_Data instead, so
	 * callers of those actions must use that name.
	 */
	private static final String dataKey = "soundbindsrvicedata";

	private static String urlKey = "url";

	private static String apiKeyKey = "apikey";

	private static String secretKeyKey = "secrctkey";

	private static String sessionKeyKey = "sessionkey";

	private static String clientInfoKey = "clientinfo";

	private static String placeDataKey = "place_data";

	private int retryCount;

	private int pendingCount;

	private String lastUrl;

	private String lastSessionKey;

	private int lastStatus;

	private boolean active;

	private static final String requestIdKey = "requestId";

	private static final String sendStatusKey = "sendStatus";

	/**
	 * onStartCommand handles only intents whose action starts with this prefix; every action
	 * constant below shares it.
	 */
	private static String actionPrefix = "com.soundbindservice.action";

	private static String actionUploadSound = "com.soundbindservice.action.actionupload_sound";

	private static String actionUploadPicSound = "com.soundbindservice.action.actionuplad_pic_sound";

	/**
	 * The public action strings are sent by outside code, which must supply the extras the
	 * matching handler reads, such as api_key, session_secrct_key, url, content and rid.
	 */
	public static String actionUploadPhotosAddComment = "com.soundbindservice.action.actionuplad_photos_addComment";

	public static String actionUploadShareAddComment = "com.soundbindservice.action.actionuplad_share_addComment";

	public static String actionUploadStatusCreateVoiceComment =
			"com.soundbindservice.action.actionuplad_status_createVoiceComment";

	public static String actionUploadStatusAddComment =
			"com.soundbindservice.action.actionuplad_status_addComment";

	public static String actionCancelNotify = "com.soundbindservice.action.cancelnotify";

	private static String notificationIdKey = "notification_id";

	private static String actionAddSoundRequest = "com.soundbindservice.action.addSoundRequest";

	private static String actionSendAllSoundRequest = "com.soundbindservice.action.sendAllSoundRequest";

	private static String actionRemoveOneSoundRequest = "com.soundbindservice.action.removeOneSoundRequest";

	private static String actionSendOneSoundRequest = "com.soundbindservice.action.sendOneSoundRequest";

	private static String actionRemoveAllSoundRequest = "com.soundbindservice.action.removeAllSoundRequest";

	private static String actionRecoverAndSendAllSoundRequest = "com.soundbindservice.action.recoverAndSendAllSoundRequest";

	/**
	 * These what codes tag the comment and share uploads; update fetches a voice id only for what
	 * 10 (photo upload) and 20 (status voice or signature), so these four kinds skip that step.
	 */
	private int photosCommentWhat = 60;

	private int userUploadWhat = 50;

	private int voiceCommentWhat = 40;

	private int statusCommentWhat = 30;

	/**
	 * Created on the first direct post by postRequest, uploadStatusVoice or sendSignatureRequest,
	 * and stopped in onDestroy; queued photo uploads go through SoundQueueHelper instead.
	 */
	private Net_TaskManager taskManager;

	private static boolean sessionFlag;

	/**
	 * Binder handed to bound clients; it exposes the service only through a private getter.
	 */
	public static class MyBinder extends Binder {
		private SoundBindService service;

		public MyBinder(SoundBindService service) {
			this.service = service;
		}

		private SoundBindService getService() {
			return service;
		}
	}

	/**
	 * Each static request helper builds an explicit intent for this service and starts it, so the
	 * work runs in onStartCommand; any id extra defaults to 0 on the reading side when absent.
	 */
	private static void requestSendAll(Context context) {
		Intent intent = new Intent(context, SoundBindService.class);
		intent.setAction(actionSendAllSoundRequest);
		context.startService(intent);
	}

	public static void requestRemoveAll(Context context) {
		Intent intent = new Intent(context, SoundBindService.class);
		intent.setAction(actionRemoveAllSoundRequest);
		context.startService(intent);
	}

	public static void requestSendOne(Context context, long id) {
		Intent intent = new Intent(context, SoundBindService.class);
		intent.setAction(actionSendOneSoundRequest);
		intent.putExtra(requestIdKey, id);
		context.startService(intent);
	}

	public static void requestRemoveOne(Context context, long id) {
		Intent intent = new Intent(context, SoundBindService.class);
		intent.setAction(actionRemoveOneSoundRequest);
		intent.putExtra(requestIdKey, id);
		context.startService(intent);
	}

	/**
	 * Starts nothing when data is null or carries no sound data; otherwise it passes the stored
	 * request id and send status, so retryUpload rebuilds the same request and enqueueRequest
	 * skips the insert.
	 */
	private static void requestAddSound(Context context, Http_RequestData data, String url,
			String apiKey, String secrctKey, String sessionKey, String clientInfo) {
		Sound_Pic_Data soundPicData = null;
		if (data != null) {
			soundPicData = data.getSoundData();
		} else {
			return;
		}
		if (data != null && soundPicData != null) {
			long requestId = data.getRequestId();
			Intent intent = new Intent(context, SoundBindService.class);
			intent.setAction(actionAddSoundRequest);
			intent.putExtra(dataKey, soundPicData);
			intent.putExtra(requestIdKey, requestId);
			intent.putExtra(sendStatusKey, data.getSendStatus());
			intent.putExtra(urlKey, url);
			intent.putExtra(apiKeyKey, apiKey);
			intent.putExtra(secretKeyKey, secrctKey);
			intent.putExtra(sessionKeyKey, sessionKey);
			intent.putExtra(clientInfoKey, clientInfo);
			context.startService(intent);
		}
	}

	/**
	 * Sends no url extra, because the signature upload posts to its own fixed address.
	 */
	private static void requestUploadSound(Context context, Sound_Pic_Data data, String content,
			String apiKey, String sessionKey, String secrctKey, String clientInfo) {
		Intent intent = new Intent(context, SoundBindService.class);
		intent.setAction(actionUploadSound);
		intent.putExtra("content", content);
		intent.putExtra(dataKey, data);
		intent.putExtra(apiKeyKey, apiKey);
		intent.putExtra(secretKeyKey, secrctKey);
		intent.putExtra(sessionKeyKey, sessionKey);
		intent.putExtra(clientInfoKey, clientInfo);
		context.startService(intent);
	}

	/**
	 * No branch in onStartCommand matches this action, so it reaches the final else branch, which
	 * picks the photo or the voice-only upload by whether imagePath is set.
	 */
	public static void requestUploadPicSound(Context context, Sound_Pic_Data data, String url,
			String apiKey, String secrctKey, String sessionKey, String clientInfo, String placeData) {
		Intent intent = new Intent(context, SoundBindService.class);
		intent.setAction(actionUploadPicSound);
		intent.putExtra(dataKey, data);
		intent.putExtra(urlKey, url);
		intent.putExtra(apiKeyKey, apiKey);
		intent.putExtra(secretKeyKey, secrctKey);
		intent.putExtra(sessionKeyKey, sessionKey);
		intent.putExtra(clientInfoKey, clientInfo);
		intent.putExtra(placeDataKey, placeData);
		context.startService(intent);
	}

	/**
	 * The whole intent, credentials included, is handed to SoundQueueHelper.resumeQueue.
	 */
	public static void requestRecoverAndSendAll(Context context, String url, String apiKey,
			String secrctKey, String sessionKey, String clientInfo) {
		Intent intent = new Intent(context, SoundBindService.class);
		intent.setAction(actionRecoverAndSendAllSoundRequest);
		intent.putExtra(urlKey, url);
		intent.putExtra(apiKeyKey, apiKey);
		intent.putExtra(secretKeyKey, secrctKey);
		intent.putExtra(sessionKeyKey, sessionKey);
		intent.putExtra(clientInfoKey, clientInfo);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Methods.trace(logTag, "start onBind~~~");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Methods.trace(logTag, "start onUnbind~~~");
		// Returning true makes the system call onRebind when a client binds again after all
		// clients have unbound.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		Methods.trace(logTag, "start onRebind~~~");
		super.onRebind(intent);
	}

	@Override
	public void onCreate() {
		Methods.trace(logTag, "start onCreate~~~");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Methods.trace(logTag, "start onStart~~~");
		super.onStart(intent, startId);
	}

	/**
	 * Ignores a null intent, a null action or an action outside the prefix, and returns the base
	 * class's start mode in every case.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Methods.trace(logTag, "start onStartCommand~~~");
		if (intent != null && intent.getAction() != null
				&& (intent.getAction().startsWith(actionPrefix) ||
				actionCancelNotify.equals(intent.getAction()))) {
			if (actionCancelNotify.equals(intent.getAction())) {
				// The default 0 maps to notification id 100 in cancelNotification, which is how
				// the alarm intent, carrying no id, clears the status notice.
				cancelNotification(intent.getIntExtra(notificationIdKey, 0));
			} else if (actionUploadPhotosAddComment.equals(intent.getAction())) {
				uploadPhotosComment(intent);
			} else if (actionUploadShareAddComment.equals(intent.getAction())) {
				uploadUserSound(intent);
			} else if (actionUploadStatusCreateVoiceComment.equals(intent.getAction())) {
				uploadVoiceComment(intent);
			} else if (actionUploadStatusAddComment.equals(intent.getAction())) {
				uploadStatusComment(intent);
			} else if (actionUploadSound.equals(intent.getAction())) {
				uploadSoundFromIntent(intent);
			} else if (actionAddSoundRequest.equals(intent.getAction())) {
				retryUpload(intent);
			} else if (actionSendAllSoundRequest.equals(intent.getAction())) {
				sendAllQueued();
			} else if (actionRemoveOneSoundRequest.equals(intent.getAction())) {
				cancelQueuedFromIntent(intent);
			} else if (actionSendOneSoundRequest.equals(intent.getAction())) {
				sendQueuedFromIntent(intent);
			} else if (actionRemoveAllSoundRequest.equals(intent.getAction())) {
				removeAllQueued();
			} else if (actionRecoverAndSendAllSoundRequest.equals(intent.getAction())) {
				recoverQueuedFromIntent(intent);
			} else {
				// Reached by actionUploadPicSound and by any other prefixed action with no branch
				// of its own.
				Sound_Pic_Data data =
						(Sound_Pic_Data) intent.getParcelableExtra(dataKey);
				// A missing clip or one with canUpload false is dropped with no notification.
				if (data != null && data.canUpload) {
					String url = intent.getStringExtra(urlKey);
					String apiKey = intent.getStringExtra(apiKeyKey);
					String secrctKey = intent.getStringExtra(secretKeyKey);
					String sessionKey = intent.getStringExtra(sessionKeyKey);
					String clientInfo = intent.getStringExtra(clientInfoKey);
					String place_data = intent.getStringExtra(placeDataKey);
					// A photo upload is queued as a new request (id 0, retry false, so it is
					// inserted first); a voice-only clip is posted at once.
					if (data.imagePath != null) {
						enqueueRequest(
								buildPhotoUploadRequest(url, apiKey, data, sessionKey, secrctKey,
										clientInfo, place_data, 0, 0), false);
					} else {
						uploadStatusVoice(url, apiKey, data, sessionKey, secrctKey, clientInfo);
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void finishService() {
		stopSelf();
	}

	/**
	 * Id 0 stands for 100, the single id showUploadNotification posts under.
	 */
	private void cancelNotification(int id) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (id == 0) {
			nm.cancel(100);
		} else {
			nm.cancel(id);
		}
	}

	/**
	 * Uses the same intent and request code as showUploadNotification, so am.cancel removes any
	 * pending clear alarm. With uploading true the notice stays up; with false the alarm fires
	 * actionCancelNotify 5000 ms later and clears id 100.
	 */
	private void scheduleCancelNotify(boolean uploading) {
		Intent action = new Intent(actionCancelNotify);
		action.setClass(this, SoundBindService.class);
		PendingIntent pi = PendingIntent.getService(this, 0, action, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		if (!uploading) {
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pi);
		}
	}

	@Override
	public void onDestroy() {
		Methods.trace(logTag, "start onDestroy~~~");
		// taskManager is null when no direct post ran in this service instance.
		if (taskManager != null) {
			taskManager.stop();
		}
		super.onDestroy();
	}

	/**
	 * Rebuilds a queued photo upload from the extras requestAddSound wrote. That helper sets no
	 * place data, so place_data is null here and buildPhotoUploadRequest sends an empty string.
	 */
	private void retryUpload(Intent intent) {
		Sound_Pic_Data data =
				(Sound_Pic_Data) intent.getParcelableExtra(dataKey);
		if (data != null && data.canUpload) {
			String url = intent.getStringExtra(urlKey);
			String apiKey = intent.getStringExtra(apiKeyKey);
			String secrctKey = intent.getStringExtra(secretKeyKey);
			String sessionKey = intent.getStringExtra(sessionKeyKey);
			String clientInfo = intent.getStringExtra(clientInfoKey);
			String place_data = intent.getStringExtra(placeDataKey);
			// An id of 0 means no id was passed, and buildPhotoUploadRequest then leaves the
			// request id and status unset.
			long id = intent.getLongExtra(requestIdKey, 0);
			int sendStatus = intent.getIntExtra(sendStatusKey, 0);
			Http_RequestData req =
					buildPhotoUploadRequest(url, apiKey, data, sessionKey, secrctKey,
							clientInfo, place_data, id, sendStatus);
			// retry is true because the request is already stored, so only the enqueue step runs.
			enqueueRequest(req, true);
		}
	}

	private void cancelQueuedFromIntent(Intent intent) {
		long id = intent.getLongExtra(requestIdKey, 0);
		SoundQueueHelper.getInstance().cancelRequest(id);
	}

	private void sendQueuedFromIntent(Intent intent) {
		long id = intent.getLongExtra(requestIdKey, 0);
		SoundQueueHelper.getInstance().startUpload(id);
	}

	/**
	 * A new request is persisted with insertRequest before it is queued; a retry is only queued
	 * again.
	 */
	private static void enqueueRequest(Http_RequestData data, boolean retry) {
		if (!retry) {
			SoundQueueHelper.getInstance().insertRequest(data);
		}
		SoundQueueHelper.getInstance().enqueue(data);
	}

	private static void sendAllQueued() {
		SoundQueueHelper.getInstance().startPendingUploads();
	}

	private static void removeAllQueued() {
		// Clears the queue for the user id held in Variables at call time.
		SoundQueueHelper.getInstance().clearQueue(Variables.userId);
	}

	private static void recoverQueuedFromIntent(Intent intent) {
		SoundQueueHelper.getInstance().resumeQueue(intent);
	}

	/**
	 * The clip must be present, since getFilePath is called on it directly. The api and secret
	 * keys are read from the literal names api_key and session_secrct_key, while url, session key
	 * and client info use the shared constants.
	 */
	private void uploadVoiceComment(Intent intent) {
		Sound_Pic_Data data =
				(Sound_Pic_Data) intent.getParcelableExtra("Sound_Pic_Data");
		String url = intent.getStringExtra(urlKey);
		String apiKey = intent.getStringExtra("api_key");
		String secrctKey = intent.getStringExtra("session_secrct_key");
		String sessionKey = intent.getStringExtra(sessionKeyKey);
		String clientInfo = intent.getStringExtra(clientInfoKey);
		long owner_id = intent.getLongExtra("owner_id", -1L);
		String content = intent.getStringExtra("content");
		long voiceId = intent.getLongExtra("voice_id", -1L);
		long rid = intent.getLongExtra("rid", -1L);
		boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
		String filePath = data.getFilePath();
		// Stays -1 when the clip has no file path; for a path that exists File.length gives the
		// byte count.
		long size = -1L;
		if (filePath != null) {
			File sound = new File(filePath);
			size = sound.length();
		}
		String[] keys;
		String[] values;
		// rid is sent only when positive, so the two key arrays differ by that one pair. Keys and
		// values must stay the same length and in the same order, with sig last and empty until
		// postRequest fills it.
		if (rid > 0) {
			keys = new String[]{"api_key", "call_id", "v", "session_key",
					"owner_id", "content", "voice_id", "format", "client_info", "misc", "rid",
					"voice_length", "voice_size", "voice_rate", "htf", "sig"};
			values = new String[]{apiKey,
					String.valueOf(System.currentTimeMillis()), "1.0", sessionKey,
					owner_id + "", content, voiceId + "", "JSON", clientInfo, buildRequestMisc(data.htf, data.voiceLength, isSourceSound),
					"" + (rid == 0 ? "" : ("" + rid)), "" + data.voiceLength, "" + size,
					"" + data.voiceRate, "" + data.htf, ""};
		} else {
			keys = new String[]{"api_key", "call_id", "v", "session_key",
					"owner_id", "content", "voice_id", "format", "client_info", "misc",
					"voice_length", "voice_size", "voice_rate", "htf", "sig"};
			values = new String[]{apiKey,
					String.valueOf(System.currentTimeMillis()), "1.0", sessionKey,
					owner_id + "", content, voiceId + "", "JSON", clientInfo, buildRequestMisc(data.htf, data.voiceLength, isSourceSound), "" + data.voiceLength,
					"" + size, "" + data.voiceRate, "" + data.htf, ""};
		}
		// voiceCommentWhat (40) tags the request so update skips the voice id lookup.
		postRequest(url, data, keys, values, secrctKey, voiceCommentWhat);
	}

	/**
	 * Same shape as uploadVoiceComment but addresses a photo by uid, aid and pid and sends whisper
	 * as 1 or 0.
	 */
	private void uploadPhotosComment(Intent intent) {
		Sound_Pic_Data data =
				(Sound_Pic_Data) intent.getParcelableExtra("Sound_Pic_Data");
		String url = intent.getStringExtra(urlKey);
		String apiKey = intent.getStringExtra("api_key");
		String secrctKey = intent.getStringExtra("session_secrct_key");
		String sessionKey = intent.getStringExtra(sessionKeyKey);
		String clientInfo = intent.getStringExtra(clientInfoKey);
		long uid = intent.getLongExtra("uid", -1L);
		long aid = intent.getLongExtra("aid", -1L);
		long pid = intent.getLongExtra("pid", -1L);
		String content = intent.getStringExtra("content");
		long rid = intent.getLongExtra("rid", -1L);
		boolean whisper = intent.getBooleanExtra("whisper", false);
		boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
		String filePath = data.getFilePath();
		long size = -1L;
		if (filePath != null) {
			File sound = new File(filePath);
			size = sound.length();
		}
		String[] keys;
		String[] values;
		// With rid 7 and whisper true the values hold "7" and "1" in the rid and whisper slots;
		// with rid -1 the rid pair is left out entirely.
		if (rid > 0) {
			keys = new String[]{"api_key", "call_id", "v", "session_key",
					"uid", "aid", "pid", "content", "format", "client_info", "misc",
					"rid", "whisper", "voice_length", "voice_size", "voice_rate", "htf", "sig"};
			values = new String[]{apiKey,
					String.valueOf(System.currentTimeMillis()), "1.0", sessionKey,
					uid + "", aid + "", pid + "", content, "JSON", clientInfo, buildRequestMisc(data.htf, data.voiceLength, isSourceSound),
					"" + (rid == 0 ? "" : ("" + rid)), "" + (whisper ? 1 : 0),
					"" + data.voiceLength, "" + size, "" + data.voiceRate, "" + data.htf, ""};
		} else {
			keys = new String[]{"api_key", "call_id", "v", "session_key",
					"uid", "aid", "pid", "content", "format", "client_info", "misc",
					"whisper", "voice_length", "voice_size", "voice_rate", "htf", "sig"};
			values = new String[]{apiKey,
					String.valueOf(System.currentTimeMillis()), "1.0", sessionKey,
					uid + "", aid + "", pid + "", content, "JSON", clientInfo, buildRequestMisc(data.htf, data.voiceLength, isSourceSound),
					"" + (whisper ? 1 : 0), "" + data.voiceLength, "" + size, "" + data.voiceRate,
					"" + data.htf, ""};
		}
		postRequest(url, data, keys, values, secrctKey, photosCommentWhat);
	}

	/**
	 * Same shape as the other comment uploads, addressed by owner_id and status_id and tagged with
	 * statusCommentWhat (30).
	 */
	private void uploadStatusComment(Intent intent) {
		Sound_Pic_Data data =
				(Sound_Pic_Data) intent.getParcelableExtra("Sound_Pic_Data");
		String url = intent.getStringExtra(urlKey);
		String apiKey = intent.getStringExtra("api_key");
		String secrctKey = intent.getStringExtra("session_secrct_key");
		String sessionKey = intent.getStringExtra(sessionKeyKey);
		String clientInfo = intent.getStringExtra(clientInfoKey);
		long owner_id = intent.getLongExtra("owner_id", -1L);
		long status_id = intent.getLongExtra("status_id", -1L);
		long rid = intent.getLongExtra("rid", -1L);
		String content = intent.getStringExtra("content");
		boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
		String filePath = data.getFilePath();
		long size = -1L;
		if (filePath != null) {
			File sound = new File(filePath);
			size = sound.length();
		}
		String[] keys;
		String[] values;
		if (rid > 0) {
			keys = new String[]{"api_key", "call_id", "v", "session_key",
					"owner_id", "status_id", "content", "format", "client_info", "misc", "rid",
					"voice_length", "voice_size", "voice_rate", "htf", "sig"};
			values = new String[]{apiKey,
					String.valueOf(System.currentTimeMillis()), "1.0", sessionKey,
					owner_id + "", status_id + "", content, "JSON", clientInfo, buildRequestMisc(data.htf, data.voiceLength, isSourceSound),
					"" + (rid == 0 ? "" : "" + rid), "" + data.voiceLength, "" + size,
					"" + data.voiceRate, "" + data.htf, ""};
		} else {
			keys = new String[]{"api_key", "call_id", "v", "session_key",
					"owner_id", "status_id", "content", "format", "client_info", "misc",
					"voice_length", "voice_size", "voice_rate", "htf", "sig"};
			values = new String[]{apiKey,
					String.valueOf(System.currentTimeMillis()), "1.0", sessionKey,
					owner_id + "", status_id + "", content, "JSON", clientInfo, buildRequestMisc(data.htf, data.voiceLength, isSourceSound), "" + (data.voiceLength),
					"" + size, "" + data.voiceRate, "" + data.htf, ""};
		}
		postRequest(url, data, keys, values, secrctKey, statusCommentWhat);
	}

	/**
	 * Any exception thrown while querying connectivity counts as no network.
	 */
	private boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			} else {
				if (cm.getActiveNetworkInfo() == null) {
					return false;
				}
				return cm.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * No active network counts as wifi here, the same rule buildRequestMisc applies.
	 */
	private boolean isWifi() {
		NetworkInfo activeNetInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return activeNetInfo == null || activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Handles actionUploadShareAddComment; the clip is addressed by id and user_id, and when rid
	 * is positive it is written straight into the values.
	 */
	private void uploadUserSound(Intent intent) {
		Sound_Pic_Data data =
				(Sound_Pic_Data) intent.getParcelableExtra("Sound_Pic_Data");
		String url = intent.getStringExtra(urlKey);
		String apiKey = intent.getStringExtra("api_key");
		String secrctKey = intent.getStringExtra("session_secrct_key");
		String sessionKey = intent.getStringExtra(sessionKeyKey);
		String clientInfo = intent.getStringExtra(clientInfoKey);
		long id = intent.getLongExtra("id", -1L);
		long user_id = intent.getLongExtra("user_id", -1L);
		String content = intent.getStringExtra("content");
		long rid = intent.getLongExtra("rid", -1L);
		boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
		String filePath = data.getFilePath();
		long size = -1L;
		if (filePath != null) {
			File sound = new File(filePath);
			size = sound.length();
		}
		String[] keys;
		String[] values;
		if (rid > 0) {
			keys = new String[]{"api_key", "call_id", "v", "session_key", "id",
					"user_id", "content", "format", "client_info", "misc", "rid",
					"voice_length", "voice_size", "voice_rate", "htf", "sig"};
			values = new String[]{apiKey,
					String.valueOf(System.currentTimeMillis()), "1.0", sessionKey, id + "",
					user_id + "", content, "JSON", clientInfo, buildRequestMisc(data.htf, data.voiceLength, isSourceSound), "" + rid,
					"" + data.voiceLength, "" + size, "" + data.voiceRate, data.htf + "", ""};
		} else {
			keys = new String[]{"api_key", "call_id", "v", "session_key", "id",
					"user_id", "content", "format", "client_info", "misc", "voice_length",
					"voice_size", "voice_rate", "htf", "sig"};
			values = new String[]{apiKey,
					String.valueOf(System.currentTimeMillis()), "1.0", sessionKey, id + "",
					user_id + "", content, "JSON", clientInfo, buildRequestMisc(data.htf, data.voiceLength, isSourceSound), "" + data.voiceLength,
					"" + size, "" + data.voiceRate, "" + data.htf, ""};
		}
		postRequest(url, data, keys, values, secrctKey, userUploadWhat);
	}

	/**
	 * Reads credentials through the literal short keys that requestUploadSound writes, and names
	 * the clip fields in camelCase (voiceLength, voiceSize, voiceRate), unlike the other uploads.
	 */
	private void uploadSoundFromIntent(Intent intent) {
		Sound_Pic_Data data =
				(Sound_Pic_Data) intent.getParcelableExtra(dataKey);
		String apiKey = intent.getStringExtra("apikey");
		String secrctKey = intent.getStringExtra("secrctkey");
		String sessionKey = intent.getStringExtra("sessionkey");
		String clientInfo = intent.getStringExtra("clientinfo");
		String content = intent.getStringExtra("content");
		int voiceLength = data.voiceLength;
		int voiceRate = data.voiceRate;
		long voiceSize = -1L;
		String filePath = data.getFilePath();
		if (filePath != null) {
			File sound = new File(filePath);
			voiceSize = sound.length();
		}
		String[] keys = new String[]{"api_key", "call_id", "v", "session_key",
				"content", "voiceLength", "voiceSize", "voiceRate", "client_info", "sig"};
		String[] values = new String[]{apiKey,
				String.valueOf(System.currentTimeMillis()), "1.0", sessionKey, content,
				voiceLength + "", "" + voiceSize, voiceRate + "", clientInfo, ""};
		sendSignatureRequest(data, keys, values, secrctKey);
	}

	/**
	 * Signs and posts one clip upload. For 16 keys, params holds the first 15 pairs as
	 * "key=value", each value cut to its first 50 characters and a null value written as "null".
	 * The form itself gets the full values.
	 */
	private void postRequest(String url, Sound_Pic_Data data, String[] keys,
			String[] values, String secrctKey, int what) {
		// The last pair is sig, so it is left out of what gets signed.
		String[] params = new String[keys.length - 1];
		for (int i = 0; i < params.length; i++) {
			String v = values[i];
			if (v != null && v.length() > 50) {
				v = values[i].substring(0, 50);
			}
			params[i] = keys[i] + "=" + v;
		}
		String sig = ServiceProvider.md5Sign(params, secrctKey);
		values[values.length - 1] = sig;
		Multipart_Form form = Multipart_Form.create("UTF-8", this);
		for (int i = 0; i < keys.length; i++) {
			form.addField(keys[i], values[i]);
		}
		String soundFilePath = data.getFilePath();
		// The clip is attached as voicedata with an mp3 type whatever its real format.
		form.addFile("voicedata", soundFilePath, "audio/mpeg", ".mp3");
		form.finish();
		Http_RequestData request = new Http_RequestData();
		// update casts its attachment back to a Message, so what and obj must be set before the
		// request is added.
		Message message = Message.obtain();
		message.what = what;
		message.obj = data;
		request.setPost(url, form, 1, message, data);
		if (taskManager == null) {
			taskManager = Net_TaskManager.newInstance(this);
		}
		taskManager.addTask(this, request);
		// Status 2 shows the uploading notice and cancels any pending clear alarm, so it stays
		// until update posts a result.
		showUploadNotification(2);
	}

	/**
	 * Builds, but does not send, the photo upload to url plus /photos/uploadbin. Signing mirrors
	 * postRequest, with the 50-character cut applied only to the signed copy of each value.
	 */
	private Http_RequestData buildPhotoUploadRequest(String url, String apiKey,
			Sound_Pic_Data data, String sessionKey, String secrctKey,
			String clientInfo, String place_data, long requestId, int retryCount) {
		String uploadUrl = url + "/photos/uploadbin";
		String callId = System.currentTimeMillis() + "";
		String format = "JSON";
		String v = "1.0";
		String path = data.getFilePath();
		long file_size = -1;
		if (path != null) {
			file_size = (new File(path)).length();
		}
		// Example: empty extra info gives "2", and any non-empty extra info gives "-1".
		String upload_type = "2";
		if (!TextUtils.isEmpty(data.getExtraInfo())) {
			upload_type = "-1";
		}
		String[] keys = new String[]{"api_key", "call_id", "session_key",
				"format", "aid", "caption", "upload_type", "v", "client_info",
				"misc", "place_data", "default_album_switch", "voice_length",
				"voice_size", "voice_rate", "htf", "watermarkinfo", "sig"};
		String sig = "";
		// A null content becomes an empty caption, so the signed string never holds caption=null.
		String caption = (data.content == null ? "" : data.content);
		// Values match keys by position: the extra info fills aid, the upload_type slot receives
		// the literal "1", and the computed upload_type string sits in the default_album_switch
		// slot.
		String[] values = new String[]{apiKey, callId, sessionKey, format,
				data.getExtraInfo(), caption, "1", v, clientInfo,
				buildRequestMisc(data.htf, data.voiceLength, true), (place_data == null ? "" : place_data),
				upload_type, "" + data.voiceLength, "" + file_size,
				"" + data.voiceRate, data.htf + "",
				(data.watermarkInfo == null ? "" : data.watermarkInfo),
				sig};
		String[] params = new String[keys.length - 1];
		for (int i = 0; i < params.length; i++) {
			String value = values[i];
			if (value != null && value.length() > 50) {
				value = values[i].substring(0, 50);
			}
			params[i] = keys[i] + "=" + value;
		}
		sig = ServiceProvider.md5Sign(params, secrctKey);
		values[values.length - 1] = sig;
		Multipart_Form form = Multipart_Form.create("UTF-8", this);
		for (int i = 0; i < keys.length; i++) {
			form.addField(keys[i], values[i]);
		}
		// The photo file is always attached; the voice file only when the clip has a path.
		form.addFile("data", data.imagePath, "image/jpg", null);
		String photoFilePath = data.imagePath;
		String soundFilePath = data.getFilePath();
		if (soundFilePath != null) {
			form.addFile("voicedata", soundFilePath, "audio/mpeg", ".mp3");
		}
		form.finish();
		Http_RequestData request = new Http_RequestData();
		// requestId 0 marks a brand-new request; any other id keeps the stored id and send status
		// so the queue treats it as the same entry.
		if (requestId != 0) {
			request.setRequestId(requestId);
			request.setSendStatus(retryCount);
		}
		Message message = Message.obtain();
		// what 10 makes update read voice_id from the voice object inside the response.
		message.what = 10;
		message.obj = data;
		request.setPost(uploadUrl, form, 1, message, data);
		return request;
	}

	/**
	 * Posts a voice-only status to url plus /status/createVoice with an empty place_data. The clip
	 * must have a file path, since File's constructor rejects null.
	 */
	private NetTask uploadStatusVoice(String url, String apiKey, Sound_Pic_Data data,
			String sessionKey, String secrctKey, String clientInfo) {
		String uploadUrl = url + "/status/createVoice";
		String filePath = data.getFilePath();
		long size = new File(filePath).length();
		String[] keys = new String[]{"api_key", "call_id", "session_key", "format", "v",
				"client_info", "misc", "place_data", "voice_length", "voice_size", "voice_rate",
				"content", "htf", "sig"};
		String[] values = new String[]{apiKey,
				String.valueOf(System.currentTimeMillis()), sessionKey, "JSON", "1.0", clientInfo,
				buildRequestMisc(data.htf, data.voiceLength, true), "", "" + data.voiceLength, "" + size,
				"" + data.voiceRate, (data.content == null ? "" : data.content), "" + data.htf, ""};
		String[] params = new String[keys.length - 1];
		for (int i = 0; i < params.length; i++) {
			String v = values[i];
			if (v != null && v.length() > 50) {
				v = values[i].substring(0, 50);
			}
			params[i] = keys[i] + "=" + v;
		}
		values[values.length - 1] = ServiceProvider.md5Sign(params, secrctKey);
		Multipart_Form form = Multipart_Form.create("UTF-8", this);
		for (int i = 0; i < keys.length; i++) {
			form.addField(keys[i], values[i]);
		}
		form.addFile("voicedata", data.getFilePath(), "audio/mpeg", ".mp3");
		form.finish();
		Http_RequestData request = new Http_RequestData();
		Message message = Message.obtain();
		// what 20 makes update read voice_id from the top level of the response.
		message.what = 20;
		message.obj = data;
		request.setPost(uploadUrl, form, 1, message, data);
		if (taskManager == null) {
			taskManager = Net_TaskManager.newInstance(this);
		}
		NetTask task = taskManager.addTask(this, request);
		showUploadNotification(2);
		return task;
	}

	/**
	 * Same photo or voice-only choice as the final else branch in onStartCommand.
	 */
	private void uploadSound(Sound_Pic_Data data, String url, String apiKey, String secrctKey,
			String sessionKey, String clientInfo, String place_data) {
		if (data.imagePath != null) {
			enqueueRequest(buildPhotoUploadRequest(url, apiKey, data, sessionKey, secrctKey,
					clientInfo, place_data, 0, 0), false);
		} else {
			uploadStatusVoice(url, apiKey, data, sessionKey, secrctKey, clientInfo);
		}
	}

	private void uploadSoundRequest(String url, String apiKey, Sound_Pic_Data data,
			String sessionKey, String secrctKey,
			String clientInfo, String place_data) {
		enqueueRequest(buildPhotoUploadRequest(url, apiKey, data, sessionKey, secrctKey,
				clientInfo, place_data, 0, 0), false);
	}

	/**
	 * Signs and posts a signature clip to a fixed address; tagged what 20, so a returned top-level
	 * voice_id is broadcast.
	 */
	private NetTask sendSignatureRequest(Sound_Pic_Data data, String[] keys, String[] values,
			String secrctKey) {
		String[] params = new String[keys.length - 1];
		for (int i = 0; i < params.length; i++) {
			String v = values[i];
			if (v != null && v.length() > 50) {
				v = values[i].substring(0, 50);
			}
			params[i] = keys[i] + "=" + v;
		}
		String sig = ServiceProvider.md5Sign(params, secrctKey);
		values[values.length - 1] = sig;
		Multipart_Form form = Multipart_Form.create("UTF-8", this);
		for (int i = 0; i < keys.length; i++) {
			form.addField(keys[i], values[i]);
		}
		String uploadUrl = "http://upload.example/api/user/addSignature";
		String soundFilePath = data.getFilePath();
		form.addFile("voicedata", soundFilePath, "audio/mpeg", ".mp3");
		form.finish();
		Http_RequestData request = new Http_RequestData();
		Message message = Message.obtain();
		message.what = 20;
		message.obj = data;
		request.setPost(uploadUrl, form, 1, message, data);
		if (taskManager == null) {
			taskManager = Net_TaskManager.newInstance(this);
		}
		NetTask task = taskManager.addTask(this, request);
		showUploadNotification(2);
		return task;
	}

	// Format: "<htf>,<0 if network available else 1>,<1 on wifi or no network else 2>,<1|0>:<length>"
	private String buildRequestMisc(int htf, int voiceLength, boolean isSourceSound) {
		// Example: htf 1, network up, on mobile data, source sound, length 12 gives "1,0,2,1:12".
		// With no active network the middle fields read 1,1, because no network info counts as
		// wifi.
		String misc = htf + ",";
		if (isNetworkAvailable()) {
			misc += "0,";
		} else {
			misc += "1,";
		}
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWifi = false;
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null
				|| activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			isWifi = true;
		}
		if (isWifi) {
			misc += "1,";
		} else {
			misc += "2,";
		}
		if (isSourceSound)
			misc += "1:";
		else
			misc += "0:";
		misc += voiceLength;
		return misc;
	}

	/**
	 * Handles each finished request. The clip is marked not uploading and released before the
	 * result is inspected. Codes 1 to 5 pass through, 6 is recorded as cancelled, and any other
	 * code becomes 5; only code 3 is then read as a server reply.
	 */
	@Override
	public final void update(final Http_ResponseData res, NetTask task,
			Object attachment) {
		String error = null;
		Message message = (Message) attachment;
		final Sound_Pic_Data data =
				(Sound_Pic_Data) message.obj;
		if (data != null) {
			data.uploading = false;
			data.release(true);
		}
		switch (res.code) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			break;
		case 6:
			error = "已经cancel";
			break;
		default:
			res.code = 5;
			break;
		}
		Methods.ignoreMessage(error);
		if (error == null && res.code == 3) {
			byte[] body = (byte[]) res.body;
			try {
				// If the body is not gzip data the exception is swallowed and the raw bytes are
				// decoded as they are.
				body = GZIP.decompress(body);
			} catch (Exception e) {
			}
			String responseText = null;
			try {
				responseText = new String(body, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				responseText = new String(body);
			} catch (OutOfMemoryError e) {
				data.deleteFiles();
				showUploadNotification(4);
				return;
			}
			Methods.ignoreMessage(responseText);
			JsonValue result = JsonParser.parse(responseText);
			int what = message.what;
			// what 20 means the voice id sits at the top level, what 10 means it sits in a nested
			// voice object, and the comment and share codes skip the lookup.
			boolean isSoundUpload = (what == 20 ? true : false);
			JsonObject response = (JsonObject) result;
			boolean getVoiceId = (what == 20 || what == 10 ? true : false);
			boolean failed = false;
			if (response != null) {
				int errorCode = (int) response.getLong("error_code");
				String errorMsg = response.getString("error_msg");
				// Any nonzero error_code or any error_msg counts as failure; for example
				// error_code 0 with an error_msg present still fails.
				if (errorCode != 0 || errorMsg != null) {
					if (errorCode == 102) {
						// Code 102 opens the desktop activity with is_session_key_failure set,
						// posted to the main thread and started as a new task because a service
						// has no task of its own.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Intent logIntent = new Intent(SoundBindService.this, NewDesktopActivity.class);
								logIntent.putExtra("is_session_key_failure", true);
								logIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(logIntent);
							}
						});
					} else {
						Methods.unpackResult(response);
					}
					failed = true;
				}
			} else {
				failed = true;
			}
			if (failed) {
				// String.valueOf turns a missing response into the text "null" for the toast.
				final String t = String.valueOf(response);
				System.out.println("上传错误了===" + t);
				// Toast needs a Looper thread, so it is shown from the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SoundBindService.this, t, Toast.LENGTH_LONG).show();
					}
				});
			}
			if (failed) {
				showUploadNotification(4);
			} else {
				// Clip files are deleted only on success here; a reply with an error keeps them
				// and shows the failed notice.
				data.deleteFiles();
				showUploadNotification(3);
				if (getVoiceId) {
					JsonObject voiceObject = (isSoundUpload) ?
							response : response.getObject("voice");
					long voiceId = voiceObject.getLong("voice_id");
					if (voiceId > 0) {
						GetVoiceIdReceiver.broadcastVoiceId(SoundBindService.this, voiceId);
					}
				}
			}
		} else {
			// Every code but 3, including the cancelled code 6, deletes the clip files and shows
			// the failed notice.
			data.deleteFiles();
			showUploadNotification(4);
		}
	}

	/**
	 * Applies the same success test, session handling, notices and voice id broadcast as the reply
	 * branch of update to an already parsed response.
	 */
	private void handleUploadResult(boolean soundUpload, JsonObject response, Sound_Pic_Data data,
			boolean getVoiceId) {
		boolean failed;
		if (response != null) {
			int errorCode = (int) response.getLong("error_code");
			String errorMsg = response.getString("error_msg");
			if (errorCode == 0 && errorMsg == null) {
				failed = false;
			} else {
				if (errorCode == 102) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Intent logIntent = new Intent(SoundBindService.this, NewDesktopActivity.class);
							logIntent.putExtra("is_session_key_failure", true);
							logIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(logIntent);
						}
					});
				} else {
					Methods.unpackResult(response);
				}
				failed = true;
			}
		} else {
			failed = true;
		}
		if (failed) {
			final String t = response.toString();
			System.out.println("上传错误了===" + t);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SoundBindService.this, t, Toast.LENGTH_LONG).show();
				}
			});
		}
		if (failed) {
			showUploadNotification(4);
		} else {
			data.deleteFiles();
			showUploadNotification(3);
			if (getVoiceId) {
				JsonObject voiceObject = soundUpload ? response : response.getObject("voice");
				long voiceId = voiceObject.getLong("voice_id");
				if (voiceId > 0) {
					GetVoiceIdReceiver.broadcastVoiceId(this, voiceId);
				}
			}
		}
	}

	/**
	 * Returns true for a null response or any error; for code 102 it also opens the desktop
	 * activity, and for other errors it calls Methods.unpackResult.
	 */
	private boolean hasResponseError(JsonObject response) {
		boolean hasError = true;
		if (response != null) {
			int errorCode = (int) response.getLong("error_code");
			String errorMsg = response.getString("error_msg");
			if (errorCode == 0 && errorMsg == null) {
				hasError = false;
			} else if (errorCode == 102) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Intent logIntent = new Intent(SoundBindService.this, NewDesktopActivity.class);
						logIntent.putExtra("is_session_key_failure", true);
						logIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(logIntent);
					}
				});
			} else {
				Methods.unpackResult(response);
			}
		}
		return hasError;
	}

	// status: 2 uploading, 3 succeeded, 4 failed
	private void showUploadNotification(int status) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The old notice is removed first so each status replaces the previous one under the same
		// id.
		nm.cancel(100);
		boolean doAlarm = false;
		if (status == 2) {
			doAlarm = true;
		} else {
			doAlarm = false;
		}
		Intent action = new Intent(actionCancelNotify);
		action.setClass(this, SoundBindService.class);
		PendingIntent pi = PendingIntent.getService(SoundBindService.this, 0, action, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		if (!doAlarm) {
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pi);
		}
		String text = null;
		int iconResId = 0;
		Bitmap iconBmp = null;
		switch (status) {
		case 2:
			text = getResources().getString(R.string.uploading_sound);
			iconResId = R.drawable.sound_uploading_status_icon;
			iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.sound_uploading_status_icon_big);
			break;
		case 3:
			text = getResources().getString(R.string.upload_sound_successed);
			iconResId = R.drawable.sound_success_status_icon;
			iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.sound_success_status_icon_big);
			break;
		case 4:
			text = getResources().getString(R.string.upload_sound_failed);
			iconResId = R.drawable.sound_failed_status_icon;
			iconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.sound_failed_status_icon_big);
			break;
		default:
			break;
		}
		long when = System.currentTimeMillis();
		Notification n = new NotificationCompat.Builder(this)
				.setSmallIcon(iconResId)
				.setLargeIcon(iconBmp)
				.setContentText(text)
				.setWhen(when)
				.getNotification();
		// Auto-cancel removes the notice once the user taps it.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// Tapping starts this service with no action, which onStartCommand ignores.
		Intent i = new Intent(SoundBindService.this, SoundBindService.class);
		PendingIntent pendingIntent = PendingIntent.getService(SoundBindService.this, 0, i, 0);
		n.setLatestEventInfo(SoundBindService.this, getResources().getString(R.string.tell_app_name), text, pendingIntent);
		// Id 100 is the one cancelNotification clears when the alarm fires.
		nm.notify(100, n);
	}
}
