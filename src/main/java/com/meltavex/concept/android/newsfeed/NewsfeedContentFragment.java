/*
 * Shows a scrolling newsfeed that can be switched between several feed types, each named by a
 * comma-separated type-code string. Each type has its own event list, id set and page cursor.
 * getEventsForType, getSourceSet and getPageCursor pick among them using feedType together with
 * specialConcernMode. onCreate reads the starting type and registers broadcast receivers, and
 * createContentView2 builds the list and binds events and loadedIds to the current type's
 * collections. Loads run on a fresh background thread; loadFeedList calls ServiceProvider, and the
 * static "...Of" helpers give companion callback classes access to private steps such as
 * parseEvents, appendEvents and saveToDb. An ad header above the list is sized from the screen,
 * and its HTML can be cached in a file.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.NewsfeedDAO;
import com.meltavex.concept.android.dao.PullUpdateTimeDAO;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.miniPublisher.MiniPublisherView;
import com.meltavex.concept.android.news.SpecialAttentionFeedPushManager;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.service.GetVoiceIdReceiver;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.soundUGCPublisher.SoundQueueHelper;
import com.meltavex.concept.android.soundUGCPublisher.SoundQueueObserverService;
import com.meltavex.concept.android.ui.AdWebView;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.utils.DisplayUtil;
import com.meltavex.concept.android.utils.FileTools;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.NewsFeedScrollOverListView;
import com.meltavex.concept.android.view.ScollTextView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import android.view.Gravity;

/**
 * The annotation names returnTop, the public method at the end of this class, as the back-to-top
 * action.
 */
@BackTop("returnTop")
public class NewsfeedContentFragment extends MiniPublishFragment implements
		NewsFeedImageController$ModeAutoChangeListener,
		OnPullDownListener {
	/**
	 * Log tag passed to Methods.trace.
	 */
	private static String TAG = "tz_NewsfeedContentFragment";

	/**
	 * The three tab names are the keys of tabViews and the values held in currentTab.
	 * getTabNameForType and updateTypeName map the friends, special and page type strings to them.
	 */
	private static final String TAB_FRIENDS_NAME = "friendscontent";
	private static final String TAB_SPECIAL_NAME = "specialconcern";
	private static final String TAB_PAGE_NAME = "pagecontent";
	/**
	 * Shared by every instance because it is static. refreshWithParams reads it, and onResume
	 * resets it to 0 when the ad cache is turned off.
	 */
	public static int scrollPosition = 0;
	/**
	 * Ad height is the ad width times this ratio, truncated to int: a 720 px width gives 112.5,
	 * stored as 112.
	 */
	private static final float ASPECT_RATIO = 0.15625f;
	/**
	 * When true, initAdHeader skips the cached ad file. The next onResume hides the ad, deletes
	 * the file and sets the flag back to false.
	 */
	public static boolean adCacheDisabled = false;

	/**
	 * Once true, neither changeFeedType nor onConfigurationChanged will give the ad header a
	 * non-zero size again.
	 */
	static boolean adRendered = false;

	/**
	 * A feed type is identified by this exact string, compared with equals, so its order and
	 * separators must match everywhere it is used, including the request's feed_type parameter
	 * checked in matchesRequest. The constructor uses it as the default argument.
	 */
	private static String ALL_TYPES = "102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038";
	/**
	 * The friends tab type. onCreate starts from it before reading arguments, and only this type
	 * gets pending events merged in and sends 1 as the last argument of the feed request.
	 */
	private static String FRIENDS_TYPES = "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217";
	/**
	 * The page-content tab type. broadcastClearNewFeed and the empty view handle it separately.
	 */
	private static String PAGE_TYPES = "2005,2006,2008,2012,2013,2015,2032,2035,2036,2038";
	/**
	 * The special-attention type. Most lookups treat it as the current type only while
	 * specialConcernMode is true.
	 */
	private static String SPECIAL_TYPES = "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2005,2006,2008,2009,2012,2013,2015";

	/**
	 * The status, place, blog, photo and share strings are further types, each with its own list,
	 * id set, cursor, DAO and pull-time key.
	 */
	private static String STATUS_TYPES = "502,2008";
	private static String PLACE_TYPE = "1101";
	private static String BLOG_TYPES = "601,2012";
	private static String PHOTO_TYPES = "701,709,2013";
	private static String SHARE_TYPES = "102,103,104,107,110,2003,2004,2005,2006,2009";
	/**
	 * 86,400,000 ms. loadFeedList uses it both as an elapsed-time limit and as a modulus for the
	 * time of day.
	 */
	static long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

	/**
	 * Static so refreshMessageView can reach the live fragment without a reference to it.
	 * initMainHandler sets it, and onDestroy clears it only while it still holds this instance's
	 * handler.
	 */
	private static Handler mainHandler;
	/**
	 * Message code sent by refreshMessageView and removed from the queue in onDestroy.
	 */
	private static final int MSG_UPDATE_MESSAGE = 1010;
	private Handler ownMainHandler;
	/**
	 * Created lazily by scheduleTimer, then cancelled and dropped in onDestroy.
	 */
	private Timer mTimer;

	private static String SHOW_GUIDE_KEY = "SHOW_GUIDE";
	private static String GUIDE_KEY = "USER_GUIDE";
	/**
	 * Static list of WeakReference wrappers filled by addTypeChangerListener and walked by
	 * notifyTypeChanged.
	 */
	private static List typeChangerListeners = new ArrayList();
	private LinearLayout rootLayout;
	private FrameLayout contentFrame;
	NewsFeedScrollOverListView feedListView = null;
	NewsfeedAdapter adapter = null;
	/**
	 * Wraps adapter for the slide-in animation. The list view holds this wrapper, not adapter
	 * itself, and switchTab resets it when the tab changes.
	 */
	private AnimationAdapter swingAdapter = null;
	private TipsPopWindow tipsPopWindow;
	Activity activity;
	SharedPreferences preferences;
	private int adHeight;
	private int adWidth;

	private View adHeaderView;
	// 广告图片的view
	private ImageView adImageView;
	/**
	 * Both icons sit in the title-bar filter view built by createRightView; switchTab changes
	 * sortIconA to match the chosen tab.
	 */
	private ImageView sortIconA;
	ImageView sortIconB;

	INetRequest[] requests = new INetRequest[2];
	/**
	 * Every receiver is created and registered in registerReceivers, called from onCreate, and
	 * unregistered in releaseViews.
	 */
	private BroadcastReceiver deleteFeedReceiver = null;
	private BroadcastReceiver updateFeedReceiver = null;
	private BroadcastReceiver refreshFeedReceiver = null;
	private BroadcastReceiver voiceCountReceiver = null;
	private BroadcastReceiver feedToTalkReceiver = null;
	private BroadcastReceiver addFriendReceiver = null;
	private BroadcastReceiver voiceIdReceiver = null;
	long beginTime;
	/**
	 * Items from the latest parse that saveToDb writes to the local store. parseEvents rebuilds it
	 * only when the response array is non-empty.
	 */
	List cachedEvents = new ArrayList();
	private boolean unusedFlag;
	/**
	 * One list per feed type. events points at one of them, so appending to events changes that
	 * type's list.
	 */
	List allEvents = new ArrayList();
	List friendsEvents = new ArrayList();
	List pageEvents = new ArrayList();
	List specialEvents = new ArrayList();
	List statusEvents = new ArrayList();
	private boolean unusedFlag2 = false;
	List placeEvents = new ArrayList();
	List photoEvents = new ArrayList();
	List blogEvents = new ArrayList();
	List shareEvents = new ArrayList();
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Alias for the current type's list, re-pointed by changeFeedType and createContentView2
	 * through getEventsForType.
	 */
	List events;
	private String allTabTitle;
	private String friendsTabTitle;
	private String specialTabTitle;
	private String statusTabTitle;
	private String photoTabTitle;
	private String placeTabTitle;
	private String shareTabTitle;
	private String blogTabTitle;
	String extraTitle;
	/**
	 * Maps each type string to its display title. onCreate fills it.
	 */
	private HashMap tabTitles;
	/**
	 * Page cursors start at 1, and setPageCursor(1) resets the current type's cursor on a refresh.
	 * The current one is sent with each request.
	 */
	private int allCursor = 1;
	private int friendsCursor = 1;
	private int pageCursor = 1;
	private int specialCursor = 1;
	private int blogCursor = 1;
	private int photoCursor = 1;
	private int placeCursor = 1;
	private int shareCursor = 1;
	private int statusCursor = 1;

	/**
	 * Per-type sets of event ids, taken from getTime() and stored as boxed Long values. loadedIds
	 * aliases the current type's set, and containsId scans it.
	 */
	Set allIdSet = new HashSet();
	Set friendsIdSet = new HashSet();

	Set pageIdSet = new HashSet();
	Set specialIdSet = new HashSet();
	Set blogIdSet = new HashSet();
	Set photoIdSet = new HashSet();
	Set placeIdSet = new HashSet();
	Set statusIdSet = new HashSet();
	Set shareIdSet = new HashSet();
	Set loadedIds;
	private LayoutInflater layoutInflater;
	private ScollTextView titleTextView;
	private TitleBar titleBar;
	private ImageLoader imageLoader;
	/**
	 * Current type string. It must be non-null before getPullTime, matchesRequest, loadFeedList or
	 * broadcastClearNewFeed run, because they call feedType.equals.
	 */
	protected String feedType = null;
	/**
	 * refreshing and loadingMore are set as opposite pairs by onRefresh, refreshWithParams and
	 * onLoadMore, and parseEvents uses them to decide what goes into cachedEvents.
	 */
	boolean refreshing = false;
	boolean loadingMore = false;
	boolean refreshOnStart = false;
	boolean skipFilter = false;
	/**
	 * Must be true for the special type and false for the all type for the lookups to match those
	 * types. switchTab and onCreate set it before the type is used.
	 */
	boolean specialConcernMode = false;
	/**
	 * Inflated and added hidden to contentFrame in createContentView2. setupSortPopup reads tab
	 * views from it, so that method needs the content view built first.
	 */
	NewsfeedSortPopupWindow sortPopup;
	/**
	 * The title-bar filter view. It is also handed to sortPopup as the region its touch handling
	 * should ignore.
	 */
	View ignoreView;
	private PopupWindow popupWindow;
	private int lastPullPosition;
	/**
	 * Insertion-ordered pending items for the friends feed. mergeCachedEvents drops the ones the
	 * server has returned and places the rest at the head of new data.
	 */
	LinkedHashMap pendingEvents = new LinkedHashMap();
	LinkedHashMap queuedEvents = new LinkedHashMap();
	/**
	 * Created lazily by ensureEmptyView and reset on later calls.
	 */
	EmptyErrorView emptyErrorView;
	PullUpdateTimeDAO pullUpdateTimeDao;
	ListViewScrollListener listScrollListener;
	private View popupAnchor;
	private int popupOffset;
	private float popupAlpha;
	private boolean unusedFlag3 = false;
	private boolean unusedFlag4;
	private TextView tipTextA;
	private ImageView tipIconA1;

	private ImageView tipIconA2;
	private TextView tipTextB;

	private ImageView tipIconB1;

	private ImageView tipIconB2;
	private TextView tipTextC;
	private ImageView tipIconC1;
	private ImageView tipIconC2;

	private TextView tipTextD;
	private ImageView tipIconD1;
	private ImageView tipIconD2;

	private TextView tipTextE;
	private ImageView tipIconE1;
	private ImageView tipIconE2;
	private TextView tipTextF;
	private ImageView tipIconF1;
	private ImageView tipIconF2;
	private TextView tipTextG;
	private ImageView tipIconG1;
	private ImageView tipIconG2;

	private long lastUpdateAll;
	private long lastUpdateFriends;
	private long lastUpdatePage;
	private long lastUpdateSpecial;
	private long lastUpdateStatus;
	private long lastUpdatePhoto;
	private long lastUpdateLocation;
	private long lastUpdateShare;
	private long lastUpdateBlog;

	/**
	 * Set by updateTypeName and switchTab. switchTab does nothing more when asked for the tab
	 * already shown.
	 */
	private String currentTab;
	private String pendingTitle;
	private String pendingText;
	private String pendingUrl;
	private int currentTabIndex;

	/**
	 * True between onStart and onStop, and gates onModeChanged.
	 */
	private boolean resumed;
	private Intent serviceIntent;
	long timestamp;
	/**
	 * Set by onTabClick. buildSourceJson then reports "tab" instead of "drag".
	 */
	boolean fromTabClick;
	private AdWebView adWebView;

	/**
	 * Writes the all type into the inherited arguments bundle. onCreate reads it back unless a
	 * caller replaces the bundle.
	 */
	public NewsfeedContentFragment() {
		Bundle arg = new Bundle();
		arg.putString("newsfeed_type", ALL_TYPES);
		arguments = arg;
	}

	/**
	 * Checks run in a fixed order. The all type counts only when specialConcernMode is false, and
	 * the special type only when it is true. For any other combination a new, unstored set is
	 * returned, so ids added to it are not kept.
	 */
	private Set getSourceSet() {
		Set sourceSet;
		if (ALL_TYPES.equals(feedType) && !specialConcernMode) {
			sourceSet = allIdSet;
		} else if (FRIENDS_TYPES.equals(feedType)) {
			sourceSet = friendsIdSet;
		} else if (PAGE_TYPES.equals(feedType)) {
			sourceSet = pageIdSet;
		} else if (SPECIAL_TYPES.equals(feedType) && specialConcernMode) {
			sourceSet = specialIdSet;
		} else if (BLOG_TYPES.equals(feedType)) {
			sourceSet = blogIdSet;
		} else if (PHOTO_TYPES.equals(feedType)) {
			sourceSet = photoIdSet;
		} else if (PLACE_TYPE.equals(feedType)) {
			sourceSet = placeIdSet;
		} else if (SHARE_TYPES.equals(feedType)) {
			sourceSet = shareIdSet;
		} else if (STATUS_TYPES.equals(feedType)) {
			sourceSet = statusIdSet;
		} else {
			sourceSet = new HashSet();
		}
		return sourceSet;
	}

	/**
	 * Static bridge that lets companion callback classes start the server load.
	 */
	static void loadFromServerOf(NewsfeedContentFragment fragment) {
		fragment.loadFromServer();
	}

	/**
	 * Clears the current type's list and id set through their aliases, then the adapter's own
	 * copy. Needs events and loadedIds already bound.
	 */
	private void clearListsAndAdapter() {
		events.clear();
		loadedIds.clear();
		adapter.clearEvents();
	}

	/**
	 * Wipes every list and id set, the save buffer and pendingEvents. events and loadedIds are
	 * null-checked because they are bound only once createContentView2 runs.
	 */
	private void clearAllLists() {
		cachedEvents.clear();
		if (events != null) {
			events.clear();
		}
		allEvents.clear();
		friendsEvents.clear();
		pageEvents.clear();
		specialEvents.clear();
		statusEvents.clear();
		placeEvents.clear();
		photoEvents.clear();
		blogEvents.clear();
		shareEvents.clear();
		if (loadedIds != null) {
			loadedIds.clear();
		}
		allIdSet.clear();
		friendsIdSet.clear();
		pageIdSet.clear();
		specialIdSet.clear();
		blogIdSet.clear();
		photoIdSet.clear();
		placeIdSet.clear();
		statusIdSet.clear();
		shareIdSet.clear();
		pendingEvents.clear();
	}

	/**
	 * Runs once from onDestroyView. Receiver fields are not reset, and the platform throws if
	 * a receiver is unregistered twice.
	 */
	private void releaseViews() {
		if (adapter != null) {
			adapter.release(false);
		}

		// Detaching the adapter, child tags and scroll listener drops the list's references into
		// this fragment before the field is nulled.
		if (feedListView != null) {
			feedListView.setAdapter(null);
			for (int i = 0; i < feedListView.getChildCount(); i++) {
				feedListView.getChildAt(i).setTag(null);
			}
			feedListView.setOnScrollListener(null);
			listScrollListener = null;
			feedListView = null;
		}
		if (activity != null && deleteFeedReceiver != null) {
			activity.unregisterReceiver(deleteFeedReceiver);
		}
		if (activity != null && updateFeedReceiver != null) {
			activity.unregisterReceiver(updateFeedReceiver);
		}
		if (activity != null && refreshFeedReceiver != null) {
			activity.unregisterReceiver(refreshFeedReceiver);
		}
		if (activity != null && voiceCountReceiver != null) {
			activity.unregisterReceiver(voiceCountReceiver);
		}
		if (activity != null && voiceIdReceiver != null) {
			activity.unregisterReceiver(voiceIdReceiver);
		}
		if (activity != null && addFriendReceiver != null) {
			activity.unregisterReceiver(addFriendReceiver);
		}
		if (activity != null && feedToTalkReceiver != null) {
			activity.unregisterReceiver(feedToTalkReceiver);
		}

	}

	/**
	 * Only the all and special lists and id sets are cleared and nulled here. The other per-type
	 * collections keep their contents.
	 */
	private void clearEventsNullable() {
		if (allEvents != null) {
			allEvents.clear();
			allEvents = null;
		}
		if (specialEvents != null) {
			specialEvents.clear();
			specialEvents = null;
		}
	}

	private void clearSetsNullable() {
		if (allIdSet != null) {
			allIdSet.clear();
			allIdSet = null;
		}
		if (specialIdSet != null) {
			specialIdSet.clear();
			specialIdSet = null;
		}
	}

	/**
	 * 从数据库加载当前类型的信息流
	 */
	final JsonArray loadFromDb() {
		try {
			if (ALL_TYPES.equals(feedType) && !specialConcernMode) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_ALL);
				return dao.getNewsfeed(this.activity, ALL_TYPES, false);
			} else if (FRIENDS_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT);
				return dao.getNewsfeed(this.activity, FRIENDS_TYPES, false);
			} else if (PAGE_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_PAGECONTENT);
				return dao.getNewsfeed(this.activity, PAGE_TYPES, false);
			} else if (SPECIAL_TYPES.equals(feedType) && specialConcernMode) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN);
				return dao.getNewsfeed(this.activity, SPECIAL_TYPES, true);
			} else if (STATUS_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_STATUS);
				return dao.getNewsfeed(this.activity, STATUS_TYPES, false);
			} else if (PHOTO_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_PHOTO);
				return dao.getNewsfeed(this.activity, PHOTO_TYPES, false);
			} else if (PLACE_TYPE.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_PLACE);
				return dao.getNewsfeed(this.activity, PLACE_TYPE, false);
			} else if (SHARE_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_SHARE);
				return dao.getNewsfeed(this.activity, SHARE_TYPES, false);
			} else if (BLOG_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_BLOG);
				return dao.getNewsfeed(this.activity, BLOG_TYPES, false);
			} else {
				return null;
			}
			
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same type-to-DAO mapping as loadFromDb. It does nothing when no type matches, and a
	 * missing DAO is only logged.
	 */
	private void clearFromDb() {
		try {
			if (ALL_TYPES.equals(feedType) && !specialConcernMode) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_ALL);
				dao.clearNewsfeed(this.activity, ALL_TYPES, false);
			} else if (FRIENDS_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT);
				dao.clearNewsfeed(this.activity, FRIENDS_TYPES, false);
			} else if (PAGE_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_PAGECONTENT);
				dao.clearNewsfeed(this.activity, PAGE_TYPES, false);
			} else if (SPECIAL_TYPES.equals(feedType) && specialConcernMode) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN);
				dao.clearNewsfeed(this.activity, SPECIAL_TYPES, true);
			} else if (STATUS_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_STATUS);
				dao.clearNewsfeed(this.activity, STATUS_TYPES, false);
			} else if (PHOTO_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_PHOTO);
				dao.clearNewsfeed(this.activity, PHOTO_TYPES, false);
			} else if (PLACE_TYPE.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_PLACE);
				dao.clearNewsfeed(this.activity, PLACE_TYPE, false);
			} else if (SHARE_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_SHARE);
				dao.clearNewsfeed(this.activity, SHARE_TYPES, false);
			} else if (BLOG_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_BLOG);
				dao.clearNewsfeed(this.activity, BLOG_TYPES, false);
			} 
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes cachedEvents, not events, so only the items parseEvents chose to cache reach the
	 * store; items from a load-more page are never among them.
	 */
	private void saveToDb() {
		try {
			if (ALL_TYPES.equals(feedType) && !specialConcernMode) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_ALL);
				dao.saveNewsfeed(cachedEvents, this.activity, ALL_TYPES, false);
			} else if (FRIENDS_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT);
				dao.saveNewsfeed(cachedEvents, this.activity, FRIENDS_TYPES, false);
			} else if (PAGE_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_PAGECONTENT);
				dao.saveNewsfeed(cachedEvents, this.activity, PAGE_TYPES, false);
			} else if (SPECIAL_TYPES.equals(feedType) && specialConcernMode) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN);
				dao.saveNewsfeed(cachedEvents, this.activity, SPECIAL_TYPES,
						true);
			} else if (STATUS_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_STATUS);
				dao.saveNewsfeed(cachedEvents, this.activity, STATUS_TYPES, false);
			} else if (PHOTO_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_PHOTO);
				dao.saveNewsfeed(cachedEvents, this.activity, PHOTO_TYPES, false);
			} else if (PLACE_TYPE.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_PLACE);
				dao.saveNewsfeed(cachedEvents, this.activity, PLACE_TYPE, false);
			} else if (SHARE_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_SHARE);
				dao.saveNewsfeed(cachedEvents, this.activity, SHARE_TYPES, false);
			} else if (BLOG_TYPES.equals(feedType)) {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_BLOG);
				dao.saveNewsfeed(cachedEvents, this.activity, BLOG_TYPES, false);
			}
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取保存在本地的当前信息流所对应的最后拉取时间
	 * @return long 时间戳
	 */
	final long getPullTime() {
		try {
			pullUpdateTimeDao = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
			if (feedType.equals(ALL_TYPES) && !specialConcernMode) {
				return pullUpdateTimeDao.getUpdateTime(this.activity, "newsfeed_all");
			} else if (feedType.equals(FRIENDS_TYPES)) {
				return pullUpdateTimeDao.getUpdateTime(this.activity, "newsfeed_friendcontent");
			} else if (feedType.equals(PAGE_TYPES)) {
				return pullUpdateTimeDao.getUpdateTime(this.activity, "newsfeed_pagecontent");
			} else if (feedType.equals(SPECIAL_TYPES) && specialConcernMode) {
				return pullUpdateTimeDao.getUpdateTime(this.activity, "newsfeed_specialconcern");
			} else if (feedType.equals(STATUS_TYPES)) {
				return pullUpdateTimeDao.getUpdateTime(this.activity, "newsfeed_status");
			} else if (feedType.equals(PHOTO_TYPES)) {
				return pullUpdateTimeDao.getUpdateTime(this.activity, "newsfeed_photo");
			} else if (feedType.equals(PLACE_TYPE)) {
				return pullUpdateTimeDao.getUpdateTime(this.activity, "newsfeed_location");
			} else if (feedType.equals(SHARE_TYPES)) {
				return pullUpdateTimeDao.getUpdateTime(this.activity, "newsfeed_share");
			} else if (feedType.equals(BLOG_TYPES)) {
				return pullUpdateTimeDao.getUpdateTime(this.activity, "newsfeed_blog");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Deletes the cached ad file at the same storage-root path that initAdHeader and
	 * onConfigurationChanged read.
	 */
	final void clearAdCache() {
		String adDirPath = null;
		FileTools.getInstance(activity);
		adDirPath = FileTools.getStorageRoot() + "/Renren/advertisement";
		FileTools.getInstance(activity).deleteFile(adDirPath);
	}

	/**
	 * A one-button dialog whose button has no click listener. changeFeedType and onCreate show it
	 * when SpecialAttentionFeedPushManager.shouldShowTip agrees.
	 */
	private void showSpecialAttentionTip() {
		new RenrenConceptDialog.Builder(this.activity)
				.setMessage(
						getResources2().getString(
								R.string.newsfeed_type_specialconcern_dailog_msg))
				.setSingleButton(R.string.newsfeed_type_specialconcern_dailog_no, null).create()
				.show();
	}

	/**
	 * Built with setCancelable(false), with separate listener objects for cancel and for each of
	 * the two buttons. onCreate shows it while the isContactNoticeShow preference is true.
	 */
	private void showContactNotice() {
		RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(this.activity);
		builder.setOnCancelListener(new NewsfeedContentFragment$19(this));
		builder.setMessage(getResources2().getString(R.string.newsfeed_contact_upload_dialog_msg));
		builder.setNegativeButton(getResources2().getString(R.string.newsfeed_contact_dailog_ok), new NewsfeedContentFragment$21(this))
				.setPositiveButton(getResources2().getString(R.string.newsfeed_contact_dailog_no),
						new NewsfeedContentFragment$20(this)).setCancelable(false).create().show();
	}

	/**
	 * Hands a callback object to ServiceProvider.getBindMobile. Whatever follows happens inside
	 * that callback.
	 */
	private void loadFromServer() {
		ServiceProvider.getBindMobile(new NewsfeedContentFragment$22(this), false);
	}

	/**
	 * Only the friends, special and page types map to a tab name. For any other type currentTab
	 * keeps its old value, which starts as null.
	 */
	private void updateTypeName() {
		if (FRIENDS_TYPES.equals(feedType)) {
			currentTab = TAB_FRIENDS_NAME;
		} else if (SPECIAL_TYPES.equals(feedType)) {
			currentTab = TAB_SPECIAL_NAME;
		} else if (PAGE_TYPES.equals(feedType)) {
			currentTab = TAB_PAGE_NAME;
		}
	}

	/**
	 * Tab name to its row view inside sortPopup. switchTab treats a name missing from this map as
	 * unknown.
	 */
	HashMap tabViews = new HashMap();

	/**
	 * Needs sortPopup and ignoreView already set. Each tab row gets a click listener that carries
	 * its own tab name.
	 */
	private void setupSortPopup() {
		sortPopup.setIgnoreRegionView(ignoreView);
		sortPopup.setOnTouchListener(new NewsfeedContentFragment$24(this));
		tabViews.put(TAB_FRIENDS_NAME, (LinearLayout) sortPopup
				.findViewById(R.id.fragment_sortpanel_tab_friendcontent));
		tabViews.put(TAB_PAGE_NAME, (LinearLayout) sortPopup
				.findViewById(R.id.fragment_sortpanel_tab_pagecontent));
		tabViews.put(TAB_SPECIAL_NAME, (LinearLayout) sortPopup
				.findViewById(R.id.fragment_sortpanel_tab_specialconcern));
		Iterator iterator = tabViews.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			View view = (View) tabViews.get(key);
			// 保存原背景，供切换选中状态时恢复
			view.setTag(view.getBackground());
			view.setOnClickListener(new NewsfeedContentFragment$25(this, key));
		}
	}

	private TextView messageCountText;
	private View messageBadgeView;
	private ImageView messageDotView;
	View messageView;

	/**
	 * The view is inflated once and reused, but every call resets the badge from
	 * Variables.badgeCount. Above 99 it shows "99+" on the oval background: 150 gives "99+". From
	 * 1 to 99 it shows the number: 7 gives "7". At 0 or below only the dot may appear, and only
	 * when Variables.pendingRequests is positive and the user flag is set. The parameter shadows
	 * the activity field and supplies the inflater.
	 */
	private View getMessageView(final Context activity) {
		if (null == messageView) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			messageView = inflater.inflate(R.layout.vc_0_0_1_titlebar_news_count, null);
			messageBadgeView = messageView
					.findViewById(R.id.new_title_imserver_badge_view);
			messageCountText = (TextView) messageView
					.findViewById(R.id.new_title_imserver_count_text);
			messageDotView = (ImageView) messageView
					.findViewById(R.id.new_title_imserver_dot_view);
			messageView.setOnClickListener(new NewsfeedContentFragment$26(this, activity));
		}
		Methods.trace("BubbleTest", "----------getMessageView newsCount = " + Variables.badgeCount);
		messageCountText.setVisibility(View.INVISIBLE);
		messageDotView.setVisibility(View.INVISIBLE);
		if (Variables.badgeCount > 99) {
			messageCountText.setVisibility(View.VISIBLE);
			// 如果显示超过三位数使用“99+“，否则正常显示
			String msgStr = 99 + "" + "+";
			if (!TextUtils.isEmpty(msgStr)) {
				messageCountText.setText(msgStr);
				messageCountText
						.setBackgroundResource(R.drawable.v5_9_chat_unread_num_bg_oval);
			}
		} else if (Variables.badgeCount > 0) {
			messageCountText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Variables.badgeCount + "")) {
				messageCountText.setText(Variables.badgeCount + "");
				messageCountText
						.setBackgroundResource(R.drawable.v5_9_chat_unread_num_bg);
			}
		} else {
			if (Variables.pendingRequests > 0
					&& SettingManager.getInstance().getUserFlagG()) {
				messageDotView.setVisibility(View.VISIBLE);
			}
		}
		// The badge container is made visible on every call, whichever of the three branches ran.
		messageBadgeView.setVisibility(View.VISIBLE);
		return messageView;
	}

	static View messageViewOf(NewsfeedContentFragment fragment, Context context) {
		return fragment.getMessageView(context);
	}

	static INetRequest loadFeedListOf(NewsfeedContentFragment fragment, JsonObject source) {
		return fragment.loadFeedList(source);
	}

	/**
	 * Returns null for any type other than friends, special and page, and onArgumentsChanged then
	 * skips the switch.
	 */
	private static String getTabNameForType(String feedType) {
		String tabName = null;
		if (FRIENDS_TYPES.equals(feedType)) {
			tabName = TAB_FRIENDS_NAME;
		} else if (SPECIAL_TYPES.equals(feedType)) {
			tabName = TAB_SPECIAL_NAME;
		} else if (PAGE_TYPES.equals(feedType)) {
			tabName = TAB_PAGE_NAME;
		}
		return tabName;
	}

	/**
	 * Restored in onCreate from the "refreshFeedTime" preference and rewritten by loadFeedList for
	 * the all feed. lastRequestTime is stamped on every load.
	 */
	long lastRefreshTime;
	long lastRequestTime;

	static List parseEventsOf(NewsfeedContentFragment fragment, JsonArray jsonArray) {
		return fragment.parseEvents(jsonArray);
	}

	/**
	 * Returns every parsed item whose type is known, dropping cached items when page content is
	 * off; because && binds tighter than ||, that test is (cached and disabled) or unknown. In
	 * special mode the cached flag is cleared first, so those items are never dropped for being
	 * cached. An empty or null array returns an empty list and leaves cachedEvents as it was.
	 */
	private List parseEvents(JsonArray jsonArray) {
		ArrayList newsFeedEvents = new ArrayList();
		boolean flagV = SettingManager.getInstance().isPageContentEnabled();
		if (jsonArray != null && jsonArray.size() > 0) {
			JsonObject[] newsfeedSource = new JsonObject[jsonArray.size()];
			jsonArray.copyInto(newsfeedSource);
			// cache local data
			cachedEvents.clear();
			for (JsonObject newsfeedItem : newsfeedSource) {
				NewsfeedItem item;
				item = NewsfeedFactory.parseFeed(newsfeedItem);
				if (feedType.equals(SPECIAL_TYPES) && specialConcernMode) {
					item.setCached(false);
				}
				if (item.isCached() && !flagV
						|| !NewsfeedFactory.isKnownType(item.getType())) {
					continue;
				}
				newsFeedEvents.add(item);
				// The skip test reads ((loadingMore or skipFilter or already loaded) and not
				// refreshing) or cached. During a refresh the first half is false, so every
				// non-cached item is saved. During load-more with refreshing false every item is
				// skipped, so later pages never reach saveToDb.
				if ((loadingMore || skipFilter || containsId(item
						.getTime()))
						&& !refreshing || item.isCached()) {
					continue;
				}
				cachedEvents.add(item);
			}
		}
		return newsFeedEvents;
	}

	/**
	 * Same branch order as getPageCursor. An unmatched type changes no cursor.
	 */
	private void setPageCursor(int id) {
		if (ALL_TYPES.equals(feedType) && !specialConcernMode) {
			allCursor = id;
		} else if (FRIENDS_TYPES.equals(feedType)) {
			friendsCursor = id;
		} else if (PAGE_TYPES.equals(feedType)) {
			pageCursor = id;
		} else if (SPECIAL_TYPES.equals(feedType) && specialConcernMode) {
			specialCursor = id;
		} else if (BLOG_TYPES.equals(feedType)) {
			blogCursor = id;
		} else if (PHOTO_TYPES.equals(feedType)) {
			photoCursor = id;
		} else if (PLACE_TYPE.equals(feedType)) {
			placeCursor = id;
		} else if (SHARE_TYPES.equals(feedType)) {
			shareCursor = id;
		} else if (STATUS_TYPES.equals(feedType)) {
			statusCursor = id;
		}
	}

	/**
	 * 根据feedId 移除Event
	 * @param id
	 */
	private void removeEventById(long id) {
		if (id != -1) {
			NewsfeedEvent event;
			Iterator<NewsfeedEvent> iterator1;
			iterator1 = allEvents.iterator();
			while (iterator1.hasNext()) {
				event = iterator1.next();
				if (event.getTime() == id) {
					allEvents.remove(event);
					allIdSet.remove(event.getTime());
					break;
				}
			}

			iterator1 = friendsEvents.iterator();
			while (iterator1.hasNext()) {
				event = iterator1.next();
				if (event.getTime() == id) {
					friendsEvents.remove(event);
					friendsIdSet.remove(event.getTime());
					break;
				}
			}
			iterator1 = pageEvents.iterator();
			while (iterator1.hasNext()) {
				event = iterator1.next();
				if (event.getTime() == id) {
					pageEvents.remove(event);
					pageIdSet.remove(event.getTime());
					break;
				}
			}
			iterator1 = specialEvents.iterator();
			while (iterator1.hasNext()) {
				event = iterator1.next();
				if (event.getTime() == id) {
					specialEvents.remove(event);
					specialIdSet.remove(event.getTime());
					break;
				}
			}
			iterator1 = statusEvents.iterator();
			while (iterator1.hasNext()) {
				event = iterator1.next();
				if (event.getTime() == id) {
					statusEvents.remove(event);
					statusIdSet.remove(event.getTime());
					break;
				}
			}
			iterator1 = shareEvents.iterator();
			while (iterator1.hasNext()) {
				event = iterator1.next();
				if (event.getTime() == id) {
					shareEvents.remove(event);
					shareIdSet.remove(event.getTime());
					break;
				}
			}
			iterator1 = placeEvents.iterator();
			while (iterator1.hasNext()) {
				event = iterator1.next();
				if (event.getTime() == id) {
					placeEvents.remove(event);
					placeIdSet.remove(event.getTime());
					break;
				}
			}
			iterator1 = photoEvents.iterator();
			while (iterator1.hasNext()) {
				event = iterator1.next();
				if (event.getTime() == id) {
					photoEvents.remove(event);
					photoIdSet.remove(event.getTime());
					break;
				}
			}
			iterator1 = blogEvents.iterator();
			while (iterator1.hasNext()) {
				event = iterator1.next();
				if (event.getTime() == id) {
					blogEvents.remove(event);
					blogIdSet.remove(event.getTime());
					break;
				}
			}

			// events aliases one of the lists edited above, so the adapter gets the current tab's
			// updated contents.
			adapter.setEventsAndNotify(events);
			// An empty list shows the empty view by type: the special type gets its own image and
			// message, while page and every other type get a message and a detail line from
			// showWithDetail.
			if (events.size() == 0) {
				feedListView.setHideFooter();
				ensureEmptyView();
				if (SPECIAL_TYPES.equals(feedType)) {
					emptyErrorView.setEmptyContent(R.drawable.common_ic_wutebieguanzhu,
							R.string.vc_0_0_1_newsfeed_error_no_special_feed_tip);
					emptyErrorView.show();
				} else {
					int titleResId;
					if (PAGE_TYPES.equals(feedType)) {
						titleResId = R.string.vc_0_0_1_newsfeed_error_no_page_feed_tip;
						emptyErrorView.setDetail(R.string.vc_0_0_1_newsfeed_error_no_page_feed_button_text);
					} else {
						titleResId = R.string.vc_0_0_1_newsfeed_error_no_friends_tip;
						emptyErrorView.setDetail(R.string.vc_0_0_1_newsfeed_error_add_now);
					}
					emptyErrorView.setEmptyContent(R.drawable.common_ic_wuhaoyou,
							titleResId);
					emptyErrorView.showWithDetail();
				}
			} else {
				emptyErrorView.hide();
			}
			// The row is then deleted from every type's store, not just the current one, because
			// one event can appear in several feeds. Any exception is only logged.
			try {
				NewsfeedDAO dao = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWSFEED_ALL);
				dao.clearNewsfeedOne(activity, ALL_TYPES, false, id);
				NewsfeedDAO specialConcernDao = (NewsfeedDAO) DAOFactory
						.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN);
				specialConcernDao.clearNewsfeedOne(activity, SPECIAL_TYPES,
						true, id);
				NewsfeedDAO friendContentDao = (NewsfeedDAO) DAOFactory
						.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT);
				friendContentDao.clearNewsfeedOne(activity, FRIENDS_TYPES,
						false, id);
				NewsfeedDAO pageContentDao = (NewsfeedDAO) DAOFactory
						.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PAGECONTENT);
				pageContentDao.clearNewsfeedOne(activity, PAGE_TYPES, false, id);

				NewsfeedDAO statusDao = (NewsfeedDAO) DAOFactory.getInstance()
						.getDAO(DAOFactory.DAOTYPE.NEWSFEED_STATUS);
				statusDao
						.clearNewsfeedOne(activity, STATUS_TYPES, false, id);

				NewsfeedDAO shareDao = (NewsfeedDAO) DAOFactory.getInstance()
						.getDAO(DAOFactory.DAOTYPE.NEWSFEED_SHARE);
				shareDao.clearNewsfeedOne(activity, SHARE_TYPES, false, id);

				NewsfeedDAO locationDao = (NewsfeedDAO) DAOFactory
						.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PLACE);
				locationDao.clearNewsfeedOne(activity, PLACE_TYPE, false, id);

				NewsfeedDAO photoDao = (NewsfeedDAO) DAOFactory.getInstance()
						.getDAO(DAOFactory.DAOTYPE.NEWSFEED_PHOTO);
				photoDao.clearNewsfeedOne(activity, PHOTO_TYPES, false, id);

				NewsfeedDAO blogDao = (NewsfeedDAO) DAOFactory.getInstance()
						.getDAO(DAOFactory.DAOTYPE.NEWSFEED_BLOG);
				blogDao.clearNewsfeedOne(activity, BLOG_TYPES, false, id);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A bitmap already held by the loader is set at once. Otherwise an async load is started with
	 * a callback object, and if loadForView reports it could not start, the image is cleared so
	 * the view does not keep its earlier bitmap.
	 */
	private void loadImageInto(final ImageView imageView, final String url) {
		ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url,
				ImageLoader.enabled);
		NewsfeedContentFragment$15 handler = new NewsfeedContentFragment$15(this, url, imageView);
		Bitmap bitmap = imageLoader.fetchBitmap(request);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (!imageLoader.loadForView(imageView, request, handler)) {
			imageView.setImageBitmap(null);
		}
	}

	/**
	 * Holds the listener only through a WeakReference, so registering here does not keep it alive.
	 */
	public static void addTypeChangerListener(
			NewsfeedContentFragment$TypeChangerListener listener) {
		typeChangerListeners.add(new WeakReference(listener));
	}

	static void setPageCursorOf(NewsfeedContentFragment fragment, int id) {
		fragment.setPageCursor(id);
	}

	static void appendEventsOf(NewsfeedContentFragment fragment,
			List tempNewsfeedEvents) {
		fragment.appendEvents(tempNewsfeedEvents);
	}

	static void updateRefreshingOf(NewsfeedContentFragment fragment, boolean clear) {
		fragment.updateRefreshing(clear);
	}

	/**
	 * Stamps beginTime and runs the load on a new thread. Each call starts another thread and
	 * earlier ones keep running, so matchesRequest is what drops replies for a tab no longer
	 * shown.
	 */
	private void startLoadThread(final JsonObject source) {
		String message = "begin getData " + (this.beginTime = System.currentTimeMillis());
		new Thread(new NewsfeedContentFragment$14(this, source)).start();
	}

	/**
	 * 好友内容中尚未出现在新数据里的待发送信息流，插入到列表头部
	 */
	private void mergeCachedEvents(final List dataList) {
		if (feedType.equals(FRIENDS_TYPES) && pendingEvents != null
				&& pendingEvents.size() > 0) {
			ArrayList deleted = new ArrayList();
			for (Object key : pendingEvents.keySet()) {
				NewsfeedEvent pendingEvent = (NewsfeedEvent) pendingEvents.get(key);
				for (Iterator<NewsfeedEvent> it = dataList.iterator(); it.hasNext();) {
					NewsfeedEvent dataEvent = it.next();
					if (dataEvent.matchesEvent(pendingEvent)) {
						deleted.add(key);
					}
				}
			}
			for (Object key : deleted) {
				pendingEvents.remove(key);
			}
			for (Object key : pendingEvents.keySet()) {
				dataList.add(0, pendingEvents.get(key));
			}
		}
	}

	static boolean matchesRequestOf(NewsfeedContentFragment fragment, INetRequest request) {
		return fragment.matchesRequest(request);
	}

	/**
	 * getNum is compared with 0L and 1L, so the request must carry special_concern_mode as a
	 * number.
	 */
	private boolean matchesRequest(INetRequest request) {
		// A reply is applied only to the tab it was asked for: the same type string, and for the
		// all and special-attention feeds also the same special-attention mode.
		if (!feedType.equals(request.getJsonParams().getString("feed_type"))) {
			return false;
		}
		if (feedType.equals(ALL_TYPES)) {
			return request.getJsonParams().getNum("special_concern_mode") == 0L && !specialConcernMode;
		}
		if (feedType.equals(SPECIAL_TYPES)) {
			return request.getJsonParams().getNum("special_concern_mode") == 1L && specialConcernMode;
		}
		return true;
	}

	/**
	 * Starts the sound-queue observer service and keeps its intent in serviceIntent.
	 */
	private void startObserverService() {
		serviceIntent = new Intent();
		serviceIntent.setClass(activity, SoundQueueObserverService.class);
		activity.startService(serviceIntent);
	}

	/**
	 * Example: after onTabClick the source is "newsget-tab", and after a pull-down it is
	 * "newsget-drag". The action is always "click".
	 */
	private JsonObject buildSourceJson() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.put("source", new StringBuilder("newsget-").append(
				fromTabClick ? "tab" : "drag").toString());
		jsonObject.put("action", "click");
		return jsonObject;
	}

	/**
	 * Sent through the application context. The clear_fragment_type extra is added only for the
	 * page and friends types, and every other type sends the intent without it.
	 */
	final void broadcastClearNewFeed() {
		Intent clearIntent = new Intent();
		clearIntent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
		clearIntent.putExtra("from", "clear_new_feed_point");
		if (feedType.equals(PAGE_TYPES)) {
			clearIntent.putExtra("clear_fragment_type", feedType);
		} else if (feedType.equals(FRIENDS_TYPES)) {
			clearIntent.putExtra("clear_fragment_type", feedType);
		}
		RenrenApplication.getApplication().sendBroadcast(clearIntent);
	}

	/**
	 * A refresh first broadcasts that the new-feed marker can be cleared. The reply is handled by
	 * the response object built below.
	 */
	private INetRequest loadFeedList(final JsonObject source) {
		Methods.trace(TAG, ">>loadFeedList");
		if (refreshing) {
			broadcastClearNewFeed();
		}
		NewsfeedContentFragment$16 response = new NewsfeedContentFragment$16(this);

		long nowMillis = System.currentTimeMillis();
		// 距上次刷新超过一天或已跨天时，全部信息流需要重新拉取
		boolean flag = (nowMillis - lastRefreshTime > ONE_DAY_MILLIS
				|| nowMillis % ONE_DAY_MILLIS < lastRefreshTime
						% ONE_DAY_MILLIS) && ALL_TYPES.equals(feedType);
		// Only the all feed records its refresh time, and commit writes it synchronously.
		if (ALL_TYPES.equals(feedType)) {
			lastRefreshTime = nowMillis;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("refreshFeedTime", lastRefreshTime).commit();
		}
		// 1 for the friends type and 0 for all others.
		int flag1 = FRIENDS_TYPES.equals(feedType) ? 1 : 0;
		lastRequestTime = System.currentTimeMillis();
		// The page size of 20 matches NewsfeedEvent.defaultPageSize set in onCreate. The cursor
		// is the stored one for the current type, so the mode flag must already agree with
		// feedType.
		ServiceProvider.getFeedWithOptions(
				feedType, getPageCursor(), 20, 0L, specialConcernMode, response,
				flag, false, true, true, source, flag1);
		return null;
	}

	static void checkTypeFlagsOf(NewsfeedContentFragment fragment, long newsfeedId) {
		fragment.checkTypeFlags(newsfeedId);
	}

	static void mergeCachedEventsOf(NewsfeedContentFragment fragment, List dataList) {
		fragment.mergeCachedEvents(dataList);
	}

	/**
	 * Calls every listener that is still alive and skips cleared references. Callers pass a type
	 * string, not a tab name.
	 */
	private static void notifyTypeChanged(String tabName) {
		for (Iterator iterator = typeChangerListeners.iterator(); iterator.hasNext();) {
			final WeakReference reference = (WeakReference) iterator.next();
			if (reference.get() != null) {
				((NewsfeedContentFragment$TypeChangerListener) reference.get()).onTypeChanged(tabName);
			}
		}
	}

	/**
	 * 切换当前信息流类型并重新加载
	 * 
	 * @param refresh
	 */
	private void changeFeedType(String feedType, boolean refresh) {
		Methods.stopSoundIfPlaying();
		this.feedType = feedType;
		events = getEventsForType();
		loadedIds = getSourceSet();
		adapter.setEventsSilently(events);
		ensureEmptyView();
		updateRefreshing(true);
		feedListView.refreshComplete();
		loadingMore = false;
		this.refreshing = refresh;
		if (refresh) {
			setPageCursor(1);
		}
		startLoadThread(null);
		scrollToTop();
		if (this.feedType.equals(SPECIAL_TYPES)
				&& SpecialAttentionFeedPushManager.shouldShowTip(preferences)) {
			showSpecialAttentionTip();
		}
		// Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. The ad is sized only on the
		// all feed, in portrait, before it has been marked rendered, and once the web view holds a
		// non-empty URL. In every other case both ad views shrink to zero and the image view is
		// hidden.
		if (this.feedType.equals(ALL_TYPES) && !adRendered
				&& adWebView.getUrl() != null && !adWebView.getUrl().equals("")
				&& getResources2().getConfiguration().orientation != 2) {
			setAdLayout(true);
		} else if (this.feedType.equals(ALL_TYPES)) {
			int i = getResources2().getConfiguration().orientation;
			setAdLayout(false);
			adImageView.setVisibility(View.GONE);
		} else {
			setAdLayout(false);
			adImageView.setVisibility(View.GONE);
		}
		notifyTypeChanged(feedType);
	}

	/**
	 * @param l
	 */
	private void appendEvents(List l) {
		if (l != null && l.size() > 0) {
			emptyErrorView.hide();
			for (Iterator it = l.iterator(); it.hasNext();) {
				NewsfeedEvent event = (NewsfeedEvent) it.next();
				if (!containsId(event.getTime())) {
					events.add(event);
					loadedIds.add(event.getTime());
				}
			}
			adapter.setEventsAndNotify(events);
			adapter.notifyDataSetChanged();
			if (this.refreshing && !this.loadingMore) {
				scrollToTop();
				Methods.stopSoundIfPlaying();
			}
		} else if (events.size() == 0) {
			ensureEmptyView();
			if (SPECIAL_TYPES.equals(feedType)) {
				emptyErrorView.setEmptyContent(R.drawable.common_ic_wutebieguanzhu,
						R.string.vc_0_0_1_newsfeed_error_no_special_feed_tip);
				emptyErrorView.show();
			} else {
				int info;
				if (PAGE_TYPES.equals(feedType)) {
					info = R.string.vc_0_0_1_newsfeed_error_no_page_feed_tip;
					emptyErrorView.setDetail(R.string.vc_0_0_1_newsfeed_error_no_page_feed_button_text);
				} else {
					info = R.string.vc_0_0_1_newsfeed_error_no_friends_tip;
					emptyErrorView.setDetail(R.string.vc_0_0_1_newsfeed_error_add_now);
				}
				emptyErrorView.setEmptyContent(R.drawable.common_ic_wuhaoyou,
						info);
				emptyErrorView.showWithDetail();
			}
			adapter.setEventsAndNotify(events);
			adapter.notifyDataSetChanged();
			feedListView.invalidate();
		} else {
			emptyErrorView.hide();
			Methods.showToast(RenrenApplication.getApplication()
					.getResources().getString(
							R.string.NewsfeedContentFragment_java_1), true);
		}
	}

	/**
	 * 判断当前 @id 是否存在在列表中 
	 */
	private boolean containsId(long id) {
		Iterator listIterator = loadedIds.iterator();
		while (listIterator.hasNext()) {
			long loadedId = ((Long) listIterator.next()).longValue();
			if (loadedId == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears refreshOnStart and always returns false, whatever flag is passed.
	 */
	static boolean clearRefreshOnStartOf(NewsfeedContentFragment fragment, boolean flag) {
		fragment.refreshOnStart = false;
		return false;
	}

	private void checkTypeFlags(long newsfeedId) {
		boolean specialConcern = feedType.equals(ALL_TYPES)
				&& specialConcernMode;
		boolean friendsContent = FRIENDS_TYPES.equals(feedType);
		PAGE_TYPES.equals(feedType);
		specialConcern = feedType.equals(SPECIAL_TYPES)
				&& specialConcernMode;
		feedType.equals(STATUS_TYPES);
		feedType.equals(PHOTO_TYPES);
		feedType.equals(PLACE_TYPE);
		feedType.equals(SHARE_TYPES);
		feedType.equals(BLOG_TYPES);
	}

	static void updatePullTimeOf(NewsfeedContentFragment fragment, long timeMillis) {
		fragment.updatePullTime(timeMillis);
	}

	/**
	 * Resets the cursor to 1, shows placeholder progress and sets refresh mode before the thread
	 * starts, because the loader reads the cursor and flags.
	 */
	private void refreshWithParams(final JsonObject source) {
		broadcastClearNewFeed();
		setPageCursor(1);
		showPlaceholderProgress();
		refreshing = true;
		loadingMore = false;
		// Reads the shared static scroll position. It is reset to 0 in onResume when the
		// ad cache is disabled.
		int position = scrollPosition;
		startLoadThread(source);
	}

	/**
	 * Does nothing unless clear is true. Then it swaps the placeholder back to content and closes
	 * the pull-down header if the list still exists.
	 */
	private void updateRefreshing(boolean clear) {
		if (clear) {
			showPlaceholderContent();
			if (feedListView != null) {
				feedListView.refreshComplete();
			}
		}
	}

	/**
	 * The nine type strings all differ, so at most one of these separate checks writes. The all
	 * and special keys also depend on specialConcernMode. Exceptions are only logged.
	 */
	private void updatePullTime(long timeMillis) {
		try {
			pullUpdateTimeDao = (PullUpdateTimeDAO) DAOFactory.getInstance()
					.getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
			if (feedType.equals(ALL_TYPES)
					&& !specialConcernMode) {
				pullUpdateTimeDao.setUpdateTime(activity, "newsfeed_all",
						timeMillis);
			}
			if (FRIENDS_TYPES.equals(feedType)) {
				pullUpdateTimeDao.setUpdateTime(activity, "newsfeed_friendcontent",
						timeMillis);
			}
			if (PAGE_TYPES.equals(feedType)) {
				pullUpdateTimeDao.setUpdateTime(activity, "newsfeed_pagecontent",
						timeMillis);
			}
			if (feedType.equals(SPECIAL_TYPES)
					&& specialConcernMode) {
				pullUpdateTimeDao.setUpdateTime(activity,
						"newsfeed_specialconcern", timeMillis);
			}
			if (feedType.equals(STATUS_TYPES)) {
				 pullUpdateTimeDao.setUpdateTime(activity, "newsfeed_status",
						timeMillis);
			}
			if (feedType.equals(PHOTO_TYPES)) {
				pullUpdateTimeDao
						.setUpdateTime(activity, "newsfeed_photo", timeMillis);
			}
			if (feedType.equals(PLACE_TYPE)) {
				pullUpdateTimeDao.setUpdateTime(activity,"newsfeed_location", timeMillis);
			}
			if (feedType.equals(SHARE_TYPES)) {
				pullUpdateTimeDao
						.setUpdateTime(activity, "newsfeed_share", timeMillis);
			}
			if (feedType.equals(BLOG_TYPES)) {
				pullUpdateTimeDao
						.setUpdateTime(activity, "newsfeed_blog", timeMillis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void scheduleTimerOf(NewsfeedContentFragment fragment) {
		fragment.scheduleTimer();
	}

	/**
	 * Clears fromTabClick and always returns false, whatever flag is passed.
	 */
	static boolean clearFromTabClickOf(NewsfeedContentFragment fragment, boolean flag) {
		fragment.fromTabClick = false;
		return false;
	}

	static void setAdLayoutOf(NewsfeedContentFragment fragment, boolean showAdView) {
		fragment.setAdLayout(showAdView);
	}

	/**
	 * 根据是否要显示广告，设置其ad相关view的LayoutParams
	 * @param showAdView 是否要显示广告
	 */
	private void setAdLayout(boolean showAdView) {
		LinearLayout.LayoutParams adLayoutParams;
		if (showAdView) {
			adLayoutParams = new LinearLayout.LayoutParams(adWidth, adHeight);
		} else {
			adLayoutParams = new LinearLayout.LayoutParams(0, 0);
		}
		adWebView.setLayoutParams(adLayoutParams);
		adWebView.requestLayout();
		adImageView.setLayoutParams(adLayoutParams);
		adImageView.requestLayout();
	}

	static void clearAllListsOf(NewsfeedContentFragment fragment) {
		fragment.clearAllLists();
	}

	/**
	 * Posts to whichever fragment's handler is current. It does nothing between onDestroy and the
	 * next initMainHandler.
	 */
	public static void refreshMessageView() {
		Methods.trace("BubbleTest", "------NewsfeedContentFragment----updateMessageView--Variables.commonNewsCount = " + Variables.badgeCount);
		if (mainHandler != null) {
			mainHandler.sendEmptyMessage(MSG_UPDATE_MESSAGE);
		}
	}

	/**
	 * Seven receivers, each for a single action. They stay registered from onCreate until
	 * releaseViews runs in onDestroyView.
	 */
	private void registerReceivers() {
		deleteFeedReceiver = new NewsfeedContentFragment$1(this);
		refreshFeedReceiver = new NewsfeedContentFragment$2(this);
		updateFeedReceiver = new NewsfeedContentFragment$3(this);
		addFriendReceiver = new NewsfeedContentFragment$4(this);
		voiceCountReceiver = new NewsfeedContentFragment$5(this);
		feedToTalkReceiver = new NewsfeedContentFragment$6(this);
		voiceIdReceiver = new GetVoiceIdReceiver();

		activity.registerReceiver(deleteFeedReceiver, new IntentFilter(
				"com.meltavex.concept.android.DELETE_FEED_ACTION"));
		activity.registerReceiver(updateFeedReceiver, new IntentFilter(
				"com.meltavex.concept.android.UPDATE_FEED_ACTION"));
		activity.registerReceiver(refreshFeedReceiver, new IntentFilter(
				"com.meltavex.concept.android.REFRESH_FEED_ACTION"));
		activity.registerReceiver(voiceCountReceiver, new IntentFilter(
				"UPDATE_FEED_VOICE_COUNT_ACTION"));
		activity.registerReceiver(voiceIdReceiver, new IntentFilter(
				"com.meltavex.concept.android.music.ugc.get_voice_id_action"));
		activity.registerReceiver(addFriendReceiver, new IntentFilter(
				AddFriendAdapter.friendStatusAction));

		activity.registerReceiver(feedToTalkReceiver, new IntentFilter(
				"com.meltavex.concept.android.FEED_TO_TALK_ACTION"));
	}

	/**
	 * Registers listener objects with the QueueManager and SoundQueueHelper singletons.
	 */
	private void initQueueAndSound() {
		QueueManager.getInstance();
		QueueManager.addNewFeedListener(new NewsfeedContentFragment$7(this));
		SoundQueueHelper helper = SoundQueueHelper.getInstance();
		helper.setFeedListener(new NewsfeedContentFragment$8(this));
	}

	/**
	 * Calls share one Timer, released in onDestroy, and the task runs once after 1.5 s.
	 */
	private void scheduleTimer() {
		NewsfeedContentFragment$9 timerTask = new NewsfeedContentFragment$9(this);
		if (mTimer == null) {
			mTimer = new Timer();
		}
		mTimer.schedule(timerTask, 1500L);
	}

	/**
	 * Bound to the main looper so messages are handled on the UI thread. It is stored both
	 * statically and per instance, so onDestroy can tell whether the static slot still belongs to
	 * this fragment.
	 */
	private void initMainHandler() {
		if (activity != null) {
			mainHandler = ownMainHandler = new NewsfeedContentFragment$10(
					this, activity.getMainLooper());
		}
	}

	/**
	 * initAdHeader adds the header view before setAdapter. On older platform versions a ListView
	 * accepts header views only before an adapter is set.
	 */
	private void initListView() {
		feedListView = (NewsFeedScrollOverListView) rootLayout
				.findViewById(R.id.fragment_newsfeed_list);
		feedListView.setOnPullDownListener(this);
		feedListView.setItemsCanFocus(true);
		feedListView.setVerticalFadingEdgeEnabled(false);
		feedListView.setHeaderDividersEnabled(false);
		feedListView.setDividerHeight(0);
		initAdHeader();
		setLoadingState(false);
		BaseActivity activity1 = (BaseActivity) activity;
		// The real adapter is wrapped by swingAdapter, and only the wrapper is set on the list.
		adapter = new NewsfeedAdapter(activity1, feedListView, this);
		swingAdapter = new SwingBottomInAnimationAdapter(adapter);
		swingAdapter.setAbsListView(feedListView);
		feedListView.setAdapter(swingAdapter);
		tipsPopWindow = null;
		listScrollListener = new NewsfeedListViewScrollListener(adapter,
				null);
		feedListView.setOnScrollListener(new NewsfeedContentFragment$11(this));
		feedListView.setScrollingCacheEnabled(false);
		rootLayout.setClickable(true);
		ensureEmptyView();
		attachFlipperView(contentFrame);
	}

	/**
	 * The ad width is the shorter screen side, so the size is the same in either orientation: a
	 * 1080 px short side gives a height of 168. The header starts at zero size, and changeFeedType
	 * or onConfigurationChanged enlarges it later.
	 */
	private void initAdHeader() {
		adHeaderView = layoutInflater.inflate(
				R.layout.feed_list_advertisement_header, feedListView,
				false);
		adWebView = (AdWebView) adHeaderView.findViewById(R.id.ad_webview);
		adImageView = (ImageView) adHeaderView.findViewById(R.id.ad_image);
		adWebView.setWebViewHtmlEventListener(new NewsfeedContentFragment$AdvertisementListener(this, (byte) 0));
		adWebView.getSettings().getUserAgentString();
		int screenWidth = DisplayUtil.getScreenSize(activity, true);
		int screenHeight = DisplayUtil.getScreenSize(activity, false);
		if (screenWidth < screenHeight) {
			adWidth = screenWidth;
		} else {
			adWidth = screenHeight;
		}
		adHeight = (int) (adWidth * ASPECT_RATIO);
		setAdLayout(false);

		// The cached HTML is decoded with the platform default charset and loaded with an
		// about:blank base URL.
		if (!adCacheDisabled) {
			String adDirPath = null;
			FileTools.getInstance(activity);
			adDirPath = FileTools.getStorageRoot() + "/Renren/advertisement";
			byte adData[] = FileTools.getInstance(activity).readFile(adDirPath);
			if(adData != null){
				String adStr = new String(adData);
				// The cached ad is not loaded in landscape. onConfigurationChanged reloads it on return
				// to portrait.
				if (getResources2().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					adWebView.loadDataWithBaseURL("about:blank", adStr,
							"text/html", "UTF-8", null);
				}
			} else{
				setAdLayout(false);
			}
		} else {
			setAdLayout(false);
		}
		feedListView.addHeaderView(adHeaderView);
	}

	static void clearListsAndAdapterOf(NewsfeedContentFragment fragment) {
		fragment.clearListsAndAdapter();
	}

	/**
	 * The first call creates the view over contentFrame and feedListView and attaches its add-now
	 * action, so both must already exist. Later calls only reset it.
	 */
	final void ensureEmptyView() {
		if (emptyErrorView == null) {
			emptyErrorView = new EmptyErrorView(activity, contentFrame, feedListView);
			emptyErrorView.setAction(R.string.vc_0_0_1_newsfeed_error_add_now, new NewsfeedContentFragment$12(this));
		} else {
			emptyErrorView.reset();
		}
	}

	static void clearFromDbOf(NewsfeedContentFragment fragment) {
		fragment.clearFromDb();
	}

	/**
	 * Starts the list's own refresh, which leads to the pull-down callback onRefresh.
	 */
	final void startPullRefresh() {
		feedListView.refresh();
	}

	static void saveToDbOf(NewsfeedContentFragment fragment) {
		fragment.saveToDb();
	}

	/**
	 * Position 0 counts header rows, so this shows the very top of the list, not just the first
	 * feed item.
	 */
	final void scrollToTop() {
		if (feedListView != null) {
			feedListView.setSelection(0);
		}
	}

	/**
	 * Same branch order as getSourceSet. Any other combination returns a new, unstored list.
	 */
	private List getEventsForType() {
		if (ALL_TYPES.equals(feedType) && !specialConcernMode) {
			return allEvents;
		} else if (FRIENDS_TYPES.equals(feedType)) {
			return friendsEvents;
		} else if (PAGE_TYPES.equals(feedType)) {
			return pageEvents;
		} else if (SPECIAL_TYPES.equals(feedType) && specialConcernMode) {
			return specialEvents;
		} else if (BLOG_TYPES.equals(feedType)) {
			return blogEvents;
		} else if (PHOTO_TYPES.equals(feedType)) {
			return photoEvents;
		} else if (PLACE_TYPE.equals(feedType)) {
			return placeEvents;
		} else if (SHARE_TYPES.equals(feedType)) {
			return shareEvents;
		} else if (STATUS_TYPES.equals(feedType)) {
			return statusEvents;
		}
		return new ArrayList();
	}

	/**
	 * Defaults to 1 when no type matches.
	 */
	final int getPageCursor() {
		if (ALL_TYPES.equals(feedType) && !specialConcernMode) {
			return allCursor;
		} else if (FRIENDS_TYPES.equals(feedType)) {
			return friendsCursor;
		} else if (PAGE_TYPES.equals(feedType)) {
			return pageCursor;
		} else if (SPECIAL_TYPES.equals(feedType) && specialConcernMode) {
			return specialCursor;
		} else if (BLOG_TYPES.equals(feedType)) {
			return blogCursor;
		} else if (PHOTO_TYPES.equals(feedType)) {
			return photoCursor;
		} else if (PLACE_TYPE.equals(feedType)) {
			return placeCursor;
		} else if (SHARE_TYPES.equals(feedType)) {
			return shareCursor;
		} else if (STATUS_TYPES.equals(feedType)) {
			return statusCursor;
		}
		return 1;
	}

	@Override
	public final View createRightView(Context context, ViewGroup group) {
		if (ignoreView == null) {
			ignoreView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.titlebar_newsfeed_filter_layout, null);
			sortIconA = (ImageView) ignoreView.findViewById(R.id.newsfeed_current_icon);
			sortIconB = (ImageView) ignoreView.findViewById(R.id.newsfeed_notify_icon);
			setupSortPopup();
			ignoreView.setOnClickListener(new NewsfeedContentFragment$23(this));
		}
		return ignoreView;
	}

	@Override
	public final void onDestroyView() {
		releaseViews();
		onReleaseData();
		super.onDestroyView();
	}

	/**
	 * Bundle.getLong returns 0 when the key is missing, so removeEventById then runs with 0, not
	 * with its -1 skip value.
	 */
	public final void onResultReceived(int requestCode, Bundle bundle) {
		removeEventById(bundle.getLong("DELETE_FEED_ID"));
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (configuration.orientation == 2) {
			setAdLayout(false);
		} else if (configuration.orientation == 1) {
			setAdLayout(false);
			if (feedType.equals(ALL_TYPES) && !adRendered
					&& adWebView.getUrl() != null && !adWebView.getUrl().equals("")) {
				setAdLayout(true);
			} else {
				setAdLayout(false);
			}
			FileTools.getInstance(activity);
			String adDirPath = FileTools.getStorageRoot() + "/Renren/advertisement";
			byte[] adData = FileTools.getInstance(activity).readFile(adDirPath);
			if (adData != null) {
				String adStr = new String(adData);
				adWebView.loadDataWithBaseURL("about:blank", adStr, "text/html", "UTF-8", null);
			}
		}
		feedListView.requestLayout();
		if (adapter != null) {
			adapter.refreshGalleryWidths();
			feedListView.postDelayed(new NewsfeedContentFragment$17(this), 10L);
			feedListView.postDelayed(new NewsfeedContentFragment$18(this), 100L);
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		NewsfeedEvent.defaultPageSize = 20;
		feedType = FRIENDS_TYPES;
		notifyTypeChanged(FRIENDS_TYPES);
		activity = getActivity();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float density = displayMetrics.density;
		super.onCreate(bundle);
		Activity hostActivity = getActivity();
		Resources resources = hostActivity.getResources();
		allTabTitle = resources.getString(R.string.newsfeed_type_all);
		friendsTabTitle = resources.getString(R.string.newsfeed_type_friendcontent);
		specialTabTitle = resources.getString(R.string.newsfeed_type_specialconcern);
		statusTabTitle = resources.getString(R.string.newsfeed_type_status);
		photoTabTitle = resources.getString(R.string.newsfeed_type_photo);
		placeTabTitle = resources.getString(R.string.newsfeed_type_location);
		shareTabTitle = resources.getString(R.string.newsfeed_type_share);
		blogTabTitle = resources.getString(R.string.newsfeed_type_blog);
		extraTitle = resources.getString(R.string.network_exception);
		String firstTitle = allTabTitle;
		tabTitles = new HashMap();
		tabTitles.put(ALL_TYPES, allTabTitle);
		tabTitles.put(FRIENDS_TYPES, friendsTabTitle);
		tabTitles.put(SPECIAL_TYPES, specialTabTitle);
		tabTitles.put(STATUS_TYPES, statusTabTitle);
		tabTitles.put(PHOTO_TYPES, photoTabTitle);
		tabTitles.put(PLACE_TYPE, placeTabTitle);
		tabTitles.put(SHARE_TYPES, shareTabTitle);
		tabTitles.put(BLOG_TYPES, blogTabTitle);
		refreshing = false;
		loadingMore = false;
		lastRequestTime = 0L;
		preferences = activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		lastRefreshTime = preferences.getLong("refreshFeedTime", 0L);
		Bundle arguments = this.arguments;
		// The constructor always puts the all type in arguments, so this branch runs unless args were
		// replaced with null. An empty type falls back to the all feed.
		if (arguments != null) {
			// A missing or empty type falls back to the all feed. The special type also turns on
			// specialConcernMode here, before any lookup uses it.
			feedType = arguments.getString("newsfeed_type");
			if (TextUtils.isEmpty(feedType)) {
				feedType = ALL_TYPES;
			}
			if (SPECIAL_TYPES.equals(feedType)) {
				specialConcernMode = true;
				if (SpecialAttentionFeedPushManager.shouldShowTip(preferences)) {
					showSpecialAttentionTip();
				}
			}
			tabTitles.get(feedType);
			// The same isRefresh value, false when absent, sets both refreshOnStart and
			// refreshing.
			refreshOnStart = refreshing = arguments.getBoolean("isRefresh", false);
			String message = "isRefresh " + refreshing;
		}
		updateTypeName();
		// A missing key counts as true, so the notice shows until the preference is stored as
		// false.
		if (preferences.getBoolean("isContactNoticeShow", true)) {
			showContactNotice();
		}
		registerReceivers();
		imageLoader = ImageLoaderManager.getInstanceForContext(2, hostActivity);
		initMainHandler();
		initQueueAndSound();
		startObserverService();
	}

	public final void onRootCreated(ViewGroup group) {}

	/**
	 * A name not in tabViews does nothing, and tabViews is filled only when createRightView first
	 * runs. The title and icon updates need createLeftView and createRightView to have run.
	 */
	public final void switchTab(String tabName, boolean refresh) {
		if ((View) tabViews.get(tabName) != null) {
			setLoadingState(false);
			if (sortPopup.getVisibility() == View.VISIBLE) {
				sortPopup.hide();
			}
			if (!tabName.equals(this.currentTab)) {
				// specialConcernMode is cleared and set again only for the special tab, before
				// changeFeedType reads it. The adapter is emptied first so the old tab's items do
				// not show while the new one loads.
				specialConcernMode = false;
				adapter.setEventsSilently(new ArrayList());
				if (swingAdapter != null) {
					swingAdapter.reset();
				}
				if (tabName.equals(TAB_FRIENDS_NAME)) {
					changeFeedType(FRIENDS_TYPES, refresh);
					titleTextView.setTextRes(R.string.vc_0_0_1_newsfeed_popup_friends_content);
					sortIconA.setImageResource(R.drawable.common_btn_haoyou);
				} else if (tabName.equals(TAB_PAGE_NAME)) {
					changeFeedType(PAGE_TYPES, refresh);
					titleTextView.setTextRes(R.string.vc_0_0_1_newsfeed_popup_page_content);
					sortIconA.setImageResource(R.drawable.common_btn_gonggongzhuye);
				} else if (tabName.equals(TAB_SPECIAL_NAME)) {
					specialConcernMode = true;
					changeFeedType(SPECIAL_TYPES, refresh);
					titleTextView.setTextRes(R.string.vc_0_0_1_newsfeed_popup_special_concern);
					sortIconA.setImageResource(R.drawable.common_btn_tebieguanzhu);
				}
				this.currentTab = tabName;
			}
		}
	}

	/**
	 * Posts to the UI thread, so the loader threads can call it too.
	 */
	protected final void setLoadingState(boolean loading) {
		runOnUiThread2(new NewsfeedContentFragment$13(this, loading));
	}

	@Override
	public final void onArgumentsChanged(int changed, Bundle bundle) {
		super.onArgumentsChanged(changed, bundle);
		Bundle arguments = this.arguments;
		if (arguments != null) {
			String type = arguments.getString("newsfeed_type");
			if (type != null) {
				String tabName = getTabNameForType(type);
				if (tabName != null) {
					switchTab(tabName, arguments.getBoolean("isRefresh", false));
				}
			}
		}
	}

	@Override
	public final View createLeftView(Context context, ViewGroup group) {
		TextView view = (TextView) super.createLeftView(context, group);
		titleTextView = new ScollTextView(view, group, context);
		return view;
	}

	@Override
	protected final View createContentView2(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		this.layoutInflater = inflater;
		rootLayout = (LinearLayout) inflater.inflate(R.layout.newsfeed_fragment_root_new, group, false);
		contentFrame = (FrameLayout) rootLayout.findViewById(R.id.main_content);
		sortPopup = (NewsfeedSortPopupWindow) inflater.inflate(R.layout.newsfeed_sort, null);
		sortPopup.setVisibility(View.GONE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		contentFrame.addView(sortPopup, params);
		initListView();
		events = getEventsForType();
		loadedIds = getSourceSet();
		startLoadThread(null);
		return rootLayout;
	}

	@Override
	protected final boolean shouldShowPublisher() {
		// The publisher opens only when a feed's comment action asks for it.
		return false;
	}

	/**
	 * Drops the all and special data through the two helpers above.
	 */
	public final void onReleaseData() {
		clearEventsNullable();
		clearSetsNullable();
	}

	public final boolean onHandleBundle(Bundle bundle) {
		return false;
	}

	@Override
	public final View createTitleView(Context context, ViewGroup group) {
		return getMessageView(context);
	}

	@Override
	public final void onModeChanged() {
		if (resumed) {
			runOnUiThread2(new NewsfeedContentFragment$27(this));
		}
	}

	protected final boolean showTitleBar() {
		return true;
	}

	protected final boolean showBackButton() {
		return false;
	}

	@Override
	public final void onRefresh() {
		refreshWithParams(buildSourceJson());
	}

	@Override
	public final void onLoadMore() {
		loadingMore = true;
		refreshing = false;
		startLoadThread(null);
	}

	@Override
	public final void onResume() {
		super.onResume();
		ensureEmptyView();
		if (getActivity() instanceof NewDesktopActivity
				&& !((NewDesktopActivity) getActivity()).isMenuShowing() && !isFlipperShowing()) {
			((NewDesktopActivity) getActivity()).setTabBarVisible(true);
		}
		if (rootLayout != null) {
			rootLayout.requestLayout();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// One-shot: hides the ad, marks it rendered so changeFeedType and onConfigurationChanged will not
		// show it again, and deletes the cached file.
		if (adCacheDisabled) {
			setAdLayout(false);
			adCacheDisabled = false;
			adRendered = true;
			clearAdCache();
			scrollPosition = 0;
		}
		// Refreshes the badge each time the fragment resumes.
		messageView = getMessageView(activity);
		if (getPublisher() != null) {
			MiniPublisherView.resetAll();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		resumed = false;
		// Stops mode-change callbacks while stopped, the counterpart of setModeListener in
		// onStart.
		NewsFeedImageController.getInstance().removeModeListener(this);
		// The current image mode is saved on stop, and onStart compares against it.
		SettingManager.getInstance().setNewsfeedImageMode(NewsFeedImageController.getInstance().getCurrentImageMode());
	}

	@Override
	public final void onStart() {
		super.onStart();
		resumed = true;
		NewsFeedImageController.getInstance().setModeListener(this);
		int mode = SettingManager.getInstance().getNewsfeedImageMode();
		if (mode != -1 && NewsFeedImageController.getInstance().getCurrentImageMode() != mode) {
			NewsFeedImageController.getInstance().showModeDialog(getActivity());
		}
	}

	/**
	 * Setting the flag before refresh makes the source report "tab".
	 */
	public final void onTabClick() {
		fromTabClick = true;
		feedListView.refresh();
	}

	@Override
	public final void onFragmentPause() {
		if (!Methods.isSoftInputActive(activity)) {
			super.hide();
		} else {
			Methods.hideSoftInput(getPublisher());
		}
		Methods.stopSoundIfPlaying();
		super.onFragmentPause();
	}

	/**
	 * Switches to the page tab with a refresh, through the same tab checks as switchTab.
	 */
	public final void showPageContent() {
		switchTab(TAB_PAGE_NAME, true);
	}

	@Override
	public final void onDestroy() {
		Methods.stopSoundIfPlaying();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (ownMainHandler != null) {
			ownMainHandler.removeMessages(MSG_UPDATE_MESSAGE);
			if (mainHandler == ownMainHandler) {
				mainHandler = null;
			}
			ownMainHandler = null;
		}
		super.onDestroy();
	}

	@ProguardKeep
	public void returnTop() {
		int count = 9;
		if (feedListView != null) {
			int firstItem = feedListView.getFirstVisiblePosition() - 2;
			int scrolled = -feedListView.getChildAt(0).getTop();
			int[] itemHeights = adapter.getItemHeights();
			if (firstItem <= 9) {
				count = firstItem;
			}
			for (int i = 0; i < count; i++) {
				scrolled += itemHeights[i];
			}
			if (scrolled != 0) {
				feedListView.scrollToTop();
			}
		}
	}

	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.vc_0_0_1_newsfeed_popup_friends_content);
	}
}
