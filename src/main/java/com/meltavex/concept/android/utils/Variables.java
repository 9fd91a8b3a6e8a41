/*
 * Keeps process-wide state in static fields that other classes read and write directly: client and
 * device identity, user session data, screen-derived layout sizes, counters and the stack of open
 * activities. initDeviceInfo fills the identity fields from resource strings and system services,
 * then initializes TalkManager with them. initScreenMetrics derives pixel sizes from the first
 * activity's display metrics. clearSessionState resets the user and push fields, and the finish
 * methods close activities recorded in activityStack. Loading the class reads text size and image
 * mode from SettingManager, so SettingManager must be usable before Variables is first touched.
 */
package com.meltavex.concept.android.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatContentFragment$ChatStateHolder;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.news.PushCommonNewsDataHolder;
import com.meltavex.concept.android.news.SpecialAttentionFeedPushManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import com.meltavex.concept.android.R;

public class Variables {

	public static int sessionCount;
	public static String versionName;
	public static int clientFromId;
	public static int clientSubFromId;
	public static String deviceId;
	public static String macAddress;
	public static String simOperator;
	public static int clientAppId;
	public static String ownerName;
	public static String lastAccountName;
	public static boolean soundEnabled;
	public static int launchCount;
	public static int loginCount;
	public static int uploadCount;
	public static boolean notifyEnabled;
	public static JsonObject configJson;

	private static long maxCacheBytes = 255000000l;

	private static int retryCount = 0;
	private static int maxRetries = 0;

	private static int pageSize = 0;
	private static int pageIndex = 0;


	private static String pendingSessionKey;

	private static int connectionType = 0;
	private static String serverUrl;
	private static String serverHost;
	private static int serverPort = 0;

	private static long tokenExpireTime = 0;
	private static long tokenRefreshTime = 0;

	private static String refreshToken;

	private static boolean isOfflineMode = false;

	private static String lastErrorMessage;

	private static boolean isLoggedOut = false;

	private static boolean isRefreshing = false;

	private static String networkPageUrl = "file:///android_asset/web/network.html"; // 网络状态页面URL

	public static boolean isSyncing;
	public static boolean isDebugMode;
	public static Boolean isPushEnabled;
	public static Boolean isVibrateEnabled;
	public static long lastWifiCheckTime;
	public static boolean isTablet;
	public static boolean isHighResScreen;

	public static ChatContentFragment$ChatStateHolder chatState;

	public static float density;
	public static float scaledDensity;
	public static int dp106Px;

	public static int cardWidth;
	public static int contentWidth;
	public static int columnWidth;
	public static int thumbWidth;
	public static int columnWidthCopy;
	public static int gridSpacing;
	public static int halfWidth;
	public static int itemWidthTemp;
	public static int thumbHeight;
	public static int screenArea;

	public static int screenShortSide;
	public static int screenLongSide;
	public static int statusIconHeight;

	public static long userId;
	public static String userName;
	public static String sessionSecret;
	public static String account;
	/**
	 * MD5 of the login password.
	 */
	public static String password;
	public static String headUrl;
	/**
	 * State of the running photo upload; 0 when none is running.
	 */
	public static int uploadState;
	public static long albumId;
	public static String albumTitle;
	public static int audioViewWidth;
	public static int audioViewHeight;
	public static int screenWidth;
	public static int screenHeight;
	public static boolean chatContentShowing;
	public static Map chatListAdapters = new HashMap();
	public static int commonNewsCount;
	/**
	 * Start ids of the last fetched common, friends and group news pages.
	 */
	public static long commonNewsParam;
	public static long friendsNewsParam;
	public static long lbsGroupNewsParam;
	public static String currentFragmentName;
	public static Bitmap defaultBitmap;
	public static Bitmap defaultHeadBitmap;
	public static boolean initializing;
	public static String lastLoginAccount;
	public static long loginTime;
	public static int notificationIdBase = 1000;
	public static boolean paused;
	public static int unreadChatCount;
	public static int unreadNewsCount;
	public static int unreadPhotoCount;
	public static int uploadFailFlag;
	public static int uploadSucceedFlag;
	public static String userAgent;
	public static String ticket;
	public static String webTicket;
	/**
	 * Saved accounts as the account table returns them (AccountDAO.getUserInfo).
	 */
	public static JsonObject userInfo;
	public static Toast toast;

	public static boolean isTestMode = false;
	public static int selectedIndex = -1;
	public static String displayText = "";
	public static boolean isEnabled = false;
	public static int badgeCount = 0;
	public static int notifyCount = 0;
	/**
	 * Read once when the class loads; later changes in SettingManager are not seen here unless
	 * this field is assigned again.
	 */
	public static int textSizeSetting = SettingManager.getInstance().getTextSize();
	public static int imageQualitySetting = SettingManager.getInstance().getNewsfeedImageMode();
	public static int pendingRequests = 0;
	public static long lastSyncTime = 0L;
	/**
	 * String.hashCode is defined by the language, so this value is the same on every run and
	 * device.
	 */
	public static final int appSignatureHash = "renren_android_5.0".hashCode();

	// 同步对象，用于线程同步
	public static Object syncLock = new Object();

	public static Bitmap cachedBitmap = null;

	public static int cachedBitmapVersion = 0;

	public static String deviceInfo = "";
	public static String screenSizeText = "";
	public static Map extraParams = new HashMap();

	public static long lastPushTime = -1L;
	public static String lastPushId = "";
	public static PushCommonNewsDataHolder commonNewsHolder = new PushCommonNewsDataHolder();
	private static LinkedList pendingTasks = new LinkedList();

	static {
		Boolean.valueOf(false);
		Boolean.valueOf(false);
	}

	public static String vipUrl = "";
	public static String vipIconUrl = "";
	public static boolean hasSyncedContacts = false;
	public static String appChannel = "";
	public static SpecialAttentionFeedPushManager specialAttentionManager = new SpecialAttentionFeedPushManager();
	public static boolean isFirstLaunch = false;
	public static String phoneNumber = null;
	private static String googleAccount = null;
	public static long lastActiveTime = -1L;
	public static List pendingItems = new ArrayList();
	private static HashMap cacheMap = new HashMap();
	public static Map sessionMap = new HashMap();
	public static long syncStartTime = 0L;
	public static long syncEndTime = 0L;
	public static long syncTotalTime = 0L;
	/**
	 * Holds the open BaseActivity instances. The finish methods copy the stack into a BaseActivity
	 * array, so any element of another type makes copyInto throw ArrayStoreException.
	 */
	public static Stack activityStack = new Stack();

	private ArrayList itemList;
	private LinkedList itemQueue;

    /**
     * Resets push, cache, counter and identity fields, clears the shared session key in
     * ServiceProvider and resets TalkManager. Strings become empty rather than null, so later
     * readers of userName or account see an empty string. Fields such as sessionSecret, ticket and
     * the unread counts are not touched here.
     */
    public static void clearSessionState() {
        lastPushTime = -1;
        lastPushId = "";
        cachedBitmap = null;
        cachedBitmapVersion = 0;
        pendingTasks.clear();
        cacheMap.clear();
        badgeCount = 0;
        notifyCount = 0;
        pendingRequests = 0;
        userId = 0;
        userName = "";
        account = "";
        password = "";
        ownerName = "";
        selectedIndex = -1;
        ServiceProvider.sessionKey = "";
        cacheMap.clear();
        TalkManager.INSTANCE.reset();
    }

	public static void initScreenMetrics(BaseActivity activity, boolean forceInit) {
		// A null activity or an already nonzero density returns at once, so the values stay those
		// of the first activity measured; screenWidth and screenHeight keep that first
		// orientation.
		if (activity == null || Variables.density != 0.0F) {
			return;
		}
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// 获取屏幕密度
		Variables.density = displayMetrics.density;
		scaledDensity = displayMetrics.scaledDensity;
		// Rounds 106 dp to pixels by adding 0.5 before truncating: density 1.5 gives 159 + 0.5 =
		// 159.5, stored as 159, and density 2.0 gives 212.
		dp106Px = (int) (0.5F + 106 * Variables.density);
		float f2 = Variables.density;
		float f3 = Variables.density;
		float f4 = Variables.density;
		
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenArea = displayMetrics.widthPixels * displayMetrics.heightPixels;
		// The short and long sides do not depend on orientation: 1280 by 720 in landscape still
		// gives a short side of 720 and a long side of 1280. A square screen takes the first
		// branch.
		if (displayMetrics.heightPixels >= displayMetrics.widthPixels) {
			Variables.screenShortSide = displayMetrics.widthPixels;
			screenLongSide = displayMetrics.heightPixels;
		} else {
			Variables.screenShortSide = displayMetrics.heightPixels;
			screenLongSide = displayMetrics.widthPixels;
		}
		// Intrinsic pixel height of a platform status-bar drawable; getStatusIconHeight recomputes
		// the same value later from the application resources.
		statusIconHeight = activity.getResources().getDrawable(android.R.drawable.stat_sys_phone_call).getIntrinsicHeight();
		// Produces text such as "720*1280", width first.
		screenSizeText = new StringBuilder().append(displayMetrics.widthPixels).append("*").append(displayMetrics.heightPixels).toString();
		
		int feedCardMarginLeft = activity.getResources().getDimensionPixelSize(R.dimen.vc_0_0_1_newsfeed_border_width);
		int icon_width = activity.getResources().getDimensionPixelSize(R.dimen.vc_0_0_1_newsfeed_padding_content_width);
		int feedCardMarginLeft2 = activity.getResources().getDimensionPixelSize(R.dimen.vc_0_0_1_newsfeed_padding_share_content_width);
		int createPhotoMarginLeft = activity.getResources().getDimensionPixelSize(R.dimen.vc_0_0_1_newsfeed_like_head_text_width);
		// This local gridSpacing holds the margin dimension and hides the static field of the same
		// name. The static field is assigned below only through the Variables. prefix, and
		// dropping that prefix would write the local instead.
		int gridSpacing = activity.getResources().getDimensionPixelSize(R.dimen.vc_0_0_1_newsfeed_multipicture_item_margin);
		
		// Eight ninths of the width left after one border and one margin: short side 720, border
		// 10 and margin 8 give (720 - 10 - 8) * 8 / 9 = 624.
		Variables.cardWidth = (int) ((float) (Variables.screenShortSide - feedCardMarginLeft - gridSpacing) * 8.0F / 9.0F);
		Variables.columnWidth = (int) ((float) (Variables.screenShortSide - icon_width - gridSpacing * 2) / 2.3f);
		Variables.thumbWidth = (int) ((float) (Variables.screenShortSide - feedCardMarginLeft2 - gridSpacing) * 8.0F / 9.0F);
		// The chained assignments run inside out. columnWidthCopy takes columnWidth, itemWidthTemp
		// is that minus 10 dp rounded, and thumbHeight is itemWidthTemp / 4.2 truncated. For
		// example, columnWidth 300 at density 2 gives 300 - 20.5 = 279.5, stored as 279, and 279 /
		// 4.2 = 66.4 gives 66. columnWidth must therefore be set on the line above first.
		Variables.thumbHeight = (int) ((float) (Variables.itemWidthTemp = (int) ((Variables.columnWidthCopy = Variables.columnWidth) - ((10.0F * Variables.density) + 0.5D))) / 4.2f);
		// Splits the width left after two content paddings, seven margins and the
		// createPhotoMarginLeft dimension into eight parts, then subtracts 0.5 before truncating.
		// For example, 720 - 200 - 56 - 40 = 424, and 424 / 8 = 53, so 52.5 is stored as 52.
		Variables.gridSpacing = (int) ((float) (Variables.screenShortSide - icon_width * 2 - gridSpacing * 7 - createPhotoMarginLeft) / 8.0F - 0.5D);
		Variables.contentWidth = Variables.screenShortSide - (feedCardMarginLeft * 2);
		Variables.halfWidth = Variables.screenShortSide - feedCardMarginLeft2 - icon_width;
		icon_width = Variables.screenShortSide;
		// Must come after screenArea is set above, because that is the only field it reads.
		updateHighResScreen();
	}

	private static void updateHighResScreen() {
		// A threshold on the pixel count: 480 by 800 gives exactly 384000 and counts as high
		// resolution, while 480 by 640 gives 307200 and does not.
		isHighResScreen = screenArea >= 384000;
	}

	public static void finishAllActivities() {
		// Works on an array copy, so the loop does not depend on activityStack changing while
		// activities finish; the stack is then cleared whatever those calls did to it.
		BaseActivity[] arr = new BaseActivity[activityStack.size()];
		activityStack.copyInto(arr);
		for (BaseActivity baseActivity : arr) {
			baseActivity.finish();
		}
		activityStack.clear();
	}

	/**
	 * 初始化设备信息
	 * @param context 应用上下文
	 */
	public static void initDeviceInfo(Context context) {
		if (context == null) {
			return;
		}
		String packageName = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();

		try {
			// clearSessionState sets cachedBitmap back to null, and this call decodes it again.
			cachedBitmap = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.common_default_head
			);

			// Integer.parseInt throws NumberFormatException for a non-numeric string, and only
			// NameNotFoundException is caught below, so that exception leaves this method.
			clientFromId = Integer.parseInt(
				context.getResources().getString(R.string.from)
			);
			clientSubFromId = Integer.parseInt(
				context.getResources().getString(R.string.pubdate)
			);
			Integer.parseInt(
				context.getResources().getString(R.string.softid)
			);
			clientAppId = Integer.parseInt(
				context.getResources().getString(R.string.appid)
			);

			context.getResources().getString(R.string.apikey);
			context.getResources().getString(R.string.secretkey);
			context.getResources().getString(R.string.subproperty);

			// 获取应用版本名
			versionName = packageManager.getPackageInfo(
				packageName,
				0
			).versionName;

			// 获取设备ID和运营商信息
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// May be null or empty; the fallback to macAddress below covers both cases.
			deviceId = telephonyManager.getDeviceId();
			simOperator = telephonyManager.getSimOperator();

			// 获取WiFi MAC地址
			WifiManager wifiManager = (WifiManager) RenrenApplication.getApplication().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo;
			// Falls back to the fixed "000000" when there is no Wi-Fi manager or no connection
			// info; getMacAddress repeats this same rule.
			if (wifiManager != null && (wifiInfo = wifiManager.getConnectionInfo()) != null) {
				macAddress = wifiInfo.getMacAddress();
			} else {
				macAddress = "000000";
			}
			// Must follow the MAC lookup: an empty device id is replaced by macAddress, which may
			// itself be "000000".
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = macAddress;
			}

			// Must follow the assignments of clientAppId, clientFromId and versionName above,
			// since they are passed in here.
			TalkManager.INSTANCE.init(RenrenApplication.getApplication(), String.valueOf(clientAppId), String.valueOf(clientFromId), versionName, 19);
			// The SIM's number only fills an empty value: this runs again on every screen of a
			// logged-out app, and must not drop the number the user typed at registration.
			if (TextUtils.isEmpty(phoneNumber)) {
				phoneNumber = getPhoneNumber();
			}
			// Overwrites googleAccount, which getGoogleAccountName also writes while it scans,
			// with the parsed name or with null.
			googleAccount = getGoogleAccountName();

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			sharedPreferences.getBoolean("bt_show_newsfeed_photo", true);
			sharedPreferences.getBoolean("bt_refresh_feed_automatically", true);
			sharedPreferences.getBoolean("bt_show_barcode_guide", true);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the SIM line number cut to its last 11 characters, or null when the platform reports
	 * none. A 14-character number keeps its final 11 characters, and a 10-character one stays
	 * whole. Methods.recordAction runs only when a number was found.
	 */
	public static String getPhoneNumber() {
		String phoneNumber = null;
		TelephonyManager telephonyManager = (TelephonyManager) RenrenApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		String line1Number = telephonyManager.getLine1Number();
		if (!TextUtils.isEmpty(line1Number)) {
			String str = "getPhoneNumber number = " + line1Number;

			// 只保留末尾11位
			if (line1Number.length() >= 11) {
				line1Number = line1Number.substring(line1Number.length() - 11, line1Number.length());
			}

			Methods.recordAction("10402");
			phoneNumber = line1Number;
		}
		return phoneNumber;
	}

	/**
	 * Recomputed on each call from the application resources, unlike the statusIconHeight field,
	 * which is set once in initScreenMetrics.
	 */
	public static int getStatusIconHeight() {
		return RenrenApplication.getApplication().getResources().getDrawable(android.R.drawable.stat_sys_phone_call)
				.getIntrinsicHeight();
	}

	private static String getGoogleAccountName() {
		String accountName = null;
		try {
			// 获取设备上的谷歌账户名
			Context context = RenrenApplication.getApplication();
			AccountManager accountManager = AccountManager.get(context);
			Account[] accounts = accountManager.getAccountsByType("com.google");
			// After the loop googleAccount holds the last account's text; the branch below then
			// replaces it with the first account's text.
			for (int i = 0; i < accounts.length; i++) {
				googleAccount = accounts[i].toString().trim();
			}
			if (accounts.length > 0) {
				googleAccount = accounts[0].toString().trim();
				// Account.toString gives text of the form Account {name=abc, type=com.google}.
				// Splitting on "=" and taking element 1 gives "abc, type", and cutting at the
				// first comma leaves "abc". A name that contains "=" or "," is cut short at that
				// character.
				accountName = googleAccount.split("=")[1].split(",")[0];
			}
		} catch (Exception e) {
			// Any exception, including an index error from an unexpected string, makes the method
			// return null.
			e.printStackTrace();
		}
		return accountName;
	}

	private static BaseActivity getTopActivity() {
		// Vector.lastElement throws NoSuchElementException on an empty stack, and the cast assumes
		// the top element is a BaseActivity.
		return (BaseActivity) activityStack.lastElement();
	}

	private static String getMacAddress() {
		WifiManager wifiManager = (WifiManager) RenrenApplication.getApplication().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				return wifiInfo.getMacAddress();
			}
		}
		return "000000";
	}

	/**
	 * Finishes every stacked activity except the given one, which stays as the only entry. For
	 * example, with [A, B, C] and B kept, A and C finish and the stack becomes [B]. If the given
	 * activity is not in the stack, all entries finish and the stack ends empty. If it appears
	 * twice, only one copy is kept.
	 */
	public static void finishOtherActivities(BaseActivity baseActivity) {
		BaseActivity[] arr = new BaseActivity[activityStack.size()];
		boolean z = false;
		activityStack.copyInto(arr);
		for (BaseActivity baseActivity1 : arr) {
			if (baseActivity1 != baseActivity) {
				baseActivity1.finish();
			} else {
				z = true;
			}
		}

		activityStack.clear();
		if (z) {
			activityStack.add(baseActivity);
		}
	}


	/**
	 * Matches by exact class name, so subclasses of clazz are not finished. The given instance is
	 * skipped by identity, so passing null finishes every match. activityStack itself is left
	 * unchanged.
	 */
	public static void finishActivitiesOfClass(Class clazz, BaseActivity baseActivity) {
		BaseActivity[] arr = new BaseActivity[activityStack.size()];
		activityStack.copyInto(arr);
		String name = clazz.getName();
		for (BaseActivity baseActivity1 : arr) {
			if (name.equals(baseActivity1.getClass().getName()) && baseActivity != baseActivity1) {
				baseActivity1.finish();
			}
		}
	}

}
