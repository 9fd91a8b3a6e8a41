package com.meltavex.concept.android.news;

import com.meltavex.concept.android.friends.MyFriendsDataManager$ILoadFriendListRequest;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatSessionContentFragment;
import com.meltavex.concept.android.chat.ChatUtil;
import com.meltavex.concept.android.contact.ContactObserveService;
import com.meltavex.concept.android.debugtools.DebugManager;
import com.meltavex.concept.android.desktop.CountBroadcastReceiver;
import com.meltavex.concept.android.friends.MyFriendsDataManager;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.BaseTalkDao;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.UploadCrashLogService;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.soundUGCPublisher.SoundBindService;
import com.meltavex.concept.android.soundUGCPublisher.SoundQueueHelper;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Started-only service: it keeps the talk connection, flushes pending upload queues and turns
 * count broadcasts into update_message_count broadcasts.
 */
public class NewsPushService extends Service {

	private static final String TAG = "NewsPushService";
	
	// 更新消息数相关Action
	private static String updateMessageCountAction = "com.meltavex.concept.android.update_message_count";
	private static String extraUpdateMessageType = "extra_int_update_message_type";
	
	// COUNT
	private static String newsPushAction = "com.meltavex.concept.android.concept.desktop.newspush";
	private static String poiActivityAction = "com.meltavex.concept.android.concept.desktop.poiActivity";
	private static String chatAction = "com.meltavex.concept.android.concept.desktop.chat";

	private static SharedPreferences prefs;
	private static int lastCount;
	private Timer timer = new Timer();

	/**
	 * serviceRunning turns true only once a session timestamp is present, and false in onDestroy;
	 * created marks the span from the end of onCreate to onDestroy.
	 */
	public static boolean serviceRunning = false;
	public static boolean created = false;

	public static boolean newsListDisabled = false;

	private static volatile QueueSendThread queueThread = null;
	
	private CountBroadcastReceiver countReceiver;
	private BroadcastReceiver connectivityReceiver;

	private static String rtpushAction = "com.meltavex.concept.android.desktop.rtpush";
	
	/**
	 * Senders must use these action strings exactly as spelled, or the receiver registered in
	 * onCreate ignores them.
	 */
	private static String manualReconnectAction = "manual_reconnect_server";
	private static String manualSendQueueAction = "manul_send_queue";
	
	private MyTimerTask timerTask = new MyTimerTask(this);
	
	public boolean queueEnabled = true;

	private boolean initialized = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Methods.trace(TAG, "---------onCreate()");
		// Runs before the rest of onCreate and sets initialized, so the onStartCommand that
		// follows does not repeat it.
		startService2();
		super.onCreate();
		
		DebugManager.init();

		startService(new Intent(this, UploadCrashLogService.class));
		if (SettingManager.getInstance().isContactObserveEnabled()) {
			startService(new Intent(this, ContactObserveService.class));
		}
		
		// A manual reconnect is dropped without a network. A connectivity change starts both the
		// queue and the talk connection, but only when the network is up.
		connectivityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				// 链接通知消息服务器
				if (manualReconnectAction.equals(action)) {
					if (!ChatUtil.isNetworkAvailable(context)) {
						return;
					}
					connectTalk();
				}
				else if (manualSendQueueAction.equals(action)) {
					startQueueThread();
				} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					if (Methods.isNetworkAvailable(context, false)) {
						startQueueThread();
						connectTalk();
					}
				}
			}

		};

		IntentFilter filter = new IntentFilter(manualReconnectAction);
		filter.addAction(manualSendQueueAction);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);

		// Runs on the main looper. message.what is always copied as the update type. Only types 0,
		// 2 and 3 add extras; any other type is broadcast with the type alone.
		Handler handler = new Handler(getMainLooper()){
			public void handleMessage(Message message) {
				Intent intent = new Intent(updateMessageCountAction);
				intent.putExtra(extraUpdateMessageType, message.what);

				switch (message.what) {
				case 0:
					boolean clearChatNotification = message.getData()
							.getBoolean("clear_chat_notification");
					boolean clearFriendsNotification = message.getData()
							.getBoolean("clear_friends_notification");
					boolean clearLbsGroupNotification = message.getData()
							.getBoolean("clear_lbs_group_notification");
					int lbsGroupNewsCount = message.getData().getInt("lbs_group_news_count");
					// For type 0, arg1 carries the news count and arg2 the friends count.
					int newsCount = message.arg1;
					int friendsCount = message.arg2;
					int notifyNewsCount = message.getData().getInt("notify_news_count");
					intent.putExtra("clear_chat_notification",
							clearChatNotification);
					intent.putExtra("clear_friends_notification",
							clearFriendsNotification);
					intent.putExtra("clear_lbs_group_notification",
							clearLbsGroupNotification);
					intent.putExtra("lbs_group_news_count", lbsGroupNewsCount);
					intent.putExtra("news_count", newsCount);
					intent.putExtra("friends_count", friendsCount);
					intent.putExtra("notify_news_count", notifyNewsCount);
					break;
				case 2:
					boolean clearChatNotification2 = message.getData()
							.getBoolean("clear_chat_notification");
					int message_count = message.arg1;
					intent.putExtra("clear_chat_notification", clearChatNotification2);
					intent.putExtra("chat_message_count", message_count);
					break;
				case 3:
					int newfeedCount = message.arg1;
					intent.putExtra("new_feed_count", newfeedCount);
					break;
				}
				RenrenApplication.getApplication().sendBroadcast(intent);
			}
		};

		IntentFilter screenIntentFilter = new IntentFilter();
		screenIntentFilter.addAction("android.intent.action.SCREEN_ON");
		screenIntentFilter.addAction("android.intent.action.SCREEN_OFF");
		countReceiver = new CountBroadcastReceiver(handler);
		// onDestroy unregisters these same four receivers, so a receiver added here needs a
		// matching unregister there.
		registerReceiver(countReceiver.screenReceiver, screenIntentFilter);
		IntentFilter intentFilter2 = 
			new IntentFilter(newsPushAction);
		registerReceiver(countReceiver.newsPushReceiver, intentFilter2);
		Methods.trace(TAG, "---------注册CountBroadCastReceiver");
		intentFilter2 = new IntentFilter(poiActivityAction);
		registerReceiver(countReceiver.poiActivityReceiver, intentFilter2);
		intentFilter2 =
			new IntentFilter(chatAction);
		registerReceiver(countReceiver.chatReceiver, intentFilter2);
		created = true;
		// onDestroy resets newsListDisabled, so the skip applies to one service lifetime only.
		if (!newsListDisabled)
			GetNewsListHelper.getInstance().loadNews();
	}

	@Override
	public void onDestroy() {

		created = false;
		newsListDisabled = false;
		if (LocalMessageHelper.cachedMessages != null) {
			LocalMessageHelper.cachedMessages.clear();
			LocalMessageHelper.cachedMessages = null;
		}
		if (LocalMessageHelper.cachedNotifications != null) {
			LocalMessageHelper.cachedNotifications.clear();
			LocalMessageHelper.cachedNotifications = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		
		// unregisterReceiver throws when a receiver is not registered; the catch lets teardown
		// continue to the queue and disconnect steps.
		try {
			unregisterReceiver(connectivityReceiver);
			if(countReceiver != null) {
				unregisterReceiver(countReceiver.screenReceiver);
				unregisterReceiver(countReceiver.newsPushReceiver);
				unregisterReceiver(countReceiver.poiActivityReceiver);
				unregisterReceiver(countReceiver.chatReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared first, so a queue run that is still in progress does nothing once it checks the
		// flag.
		queueEnabled = false;
		if(queueThread != null) {
			if(queueThread.isAlive()) {
				queueThread.interrupt();
			}
			queueThread = null;
		}
		TalkManager.INSTANCE.disconnect();
		serviceRunning = false;
		initialized = false;
		Methods.trace(TAG, "  onDestroy()--");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// initialized is per instance and cleared in onDestroy, so only the first start command
		// after onCreate can skip this.
		if(!initialized)
			startService2();
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void startService2() {
		getSharedPreferences("setting", Context.MODE_PRIVATE);
		// A cacheTimestamp of 0 means no session is loaded. One restore is tried; if it is still
		// 0, the service stops itself.
		if (Variables.userId == 0) {
			initVariables();
		}

		if (Variables.userId == 0) {
			stopSelf();

		} else {
			serviceRunning = true;
			NewsConstant.sPendingCount = 1;
			// A cancelled TimerTask cannot be scheduled again, so a new one is made. connectTalk
			// then runs once on the timer thread after 5 * 1000 = 5000 ms.
			if(timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			timerTask = new MyTimerTask(this);
			timer.schedule(timerTask, 5 * 1000);
		}
		// Runs even when no session exists; the queue run checks cacheTimestamp itself and then
		// does nothing.
		startQueueThread();
		initialized = true;
	}

	private void initVariables() {
		Variables.initDeviceInfo(getApplicationContext());
		Methods.restoreSessionData(this);
	}

	static class MyTimerTask extends TimerTask {
		
		private NewsPushService service = null;
		
		MyTimerTask(NewsPushService service) {
			this.service = service;
		}
		
		public void run() {
			connectTalk();
		}
	}

	/**
	 * 链接消息服务器
	 */
	static void connectTalk() {
		// 初始化单例链接
		if(!TalkManager.initialized) {
			TalkManager.INSTANCE.connect();
		} else {
			// Runs as a DB request. If the contact table is empty, the friend list loads first.
			// Success, error and failure all go on to connect, so a failed load never blocks the
			// connection.
			DBEvent.sendDbRequest(new NoArgDBRequest() {
				public void dbOperation() {
					 if(BaseTalkDao.queryLong("select COUNT(*) from contact", null) == 0)
				        {
				            MyFriendsDataManager.getInstance().requestFriendList(new MyFriendsDataManager$ILoadFriendListRequest() {
				                public void onLoaded(List list)
				                {
				                    TalkManager.INSTANCE.connect();
				                    requestAccount();
				                }

				                public void onError(JsonObject jsonobject)
				                {
				                    TalkManager.INSTANCE.connect();
				                    requestAccount();
				                }

				                public void onFailed()
				                {
				                    TalkManager.INSTANCE.connect();
				                    requestAccount();
				                }
				            }, false);
				        } else
				        {
				            TalkManager.INSTANCE.connect();
				            requestAccount();
				        }
				    }
				 });
		}
	}
	
	private static void requestAccount() {
		ServiceProvider.getPublicAccounts(
				Variables.userId,
	            new ChatSessionContentFragment.GetAccountResponse(), false);
	}
	
	/**
	 * Resets the flag that onDestroy clears. Under queueLock a new thread is made and started
	 * when none is running; a finished thread cannot be started again.
	 */
	public void startQueueThread() {
		queueEnabled = true; 
		synchronized(queueLock) {
			if(queueThread == null || !queueThread.isAlive()) {
				queueThread = new QueueSendThread(this);
				queueThread.start();
			}
		}
	}
	
	private static Object syncObject = new Object();
	private static JSONObject json = new JSONObject();
	private static Object queueLock = new Object();
	@SuppressWarnings("static-access")
	public static class QueueSendThread extends Thread {
		private NewsPushService service = null;
		/**
		 * A per-instance lock, so two run() calls on the same object do not overlap.
		 */
		private final Object lock = new Object();
		public QueueSendThread(NewsPushService service) {
			this.service = service;
		}
		
		/**
		 * Does nothing while the queue is disabled or no session timestamp exists. Exceptions stop
		 * here and never reach the caller.
		 */
		public void run() {
			try {
				if(service.queueEnabled) {
					synchronized(lock) {
						if (!(Variables.userId == 0)) {
							
							ActivityManager am = (ActivityManager) service.getApplicationContext().
							getSystemService(Context.ACTIVITY_SERVICE);
							// Index 0 is the top task. If the app is not in front, or nothing is
							// pending, the queue is reset. Otherwise it is flushed when commands
							// remain. With no task info, the queue flushes and the sound step is
							// skipped.
							List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(5);
							if (tasks != null && tasks.size() > 0
									&& (QueueManager.getInstance().getPendingCount() == 0 || !tasks
										.get(0).baseActivity.getPackageName().equals(
												"com.meltavex.concept.android"))) {
								QueueManager.getInstance().resetQueue();
							} else {
								if (QueueCommend.getInstance().getQueueSize() > 0)
									QueueManager.getInstance().flushQueue();
							}
							if (tasks != null && tasks.size() > 0
									&& (SoundQueueHelper.getInstance().getQueueLength(
											Variables.userId) > 0 || !tasks.get(0).baseActivity
										.getPackageName().equals("com.meltavex.concept.android")))
								SoundBindService.requestRecoverAndSendAll(
										RenrenApplication.instance,
										ServiceProvider.apiBaseUrl,
										ServiceProvider.apiKey,
										ServiceProvider.secretKey,
										ServiceProvider.sessionKey,
										ServiceProvider.getDeviceInfo());
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void reserved() {
		
	}
	
}
