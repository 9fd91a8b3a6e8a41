/*
 * Shows the message centre: a list of common news items from LocalMessageHelper that ends in one
 * placeholder row carrying the newest notify-type text, plus a footer and a title button. The
 * footer switches the list between unread-only and read-plus-unread views, and the button is
 * enabled while any unread common or notify news exists. Data reaches the list from the local
 * store in onResume and refreshMessageList, and from the server through fetchNewsList on pull-down
 * or when the badge count is positive. Two broadcast receivers apply status syncs and pushed
 * items. After each edit the shared newsItems Vector is handed to NewsListAdapter and the title
 * button is re-evaluated. createContentView must run before onViewCreated, which reads the frame
 * it inflates; onPause unregisters the receivers and drops the list view, and onResume registers
 * them again and looks the list up anew.
 */
package com.meltavex.concept.android.news;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.NewsDAO;
import com.meltavex.concept.android.dao.PullUpdateTimeDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageFragment extends BaseFragment implements MenuEvent.ReturnTopCallback, MenuEvent.RefreshCallback, MenuEvent.ExitCallback, ScrollOverListView.OnPullDownListener {
    private static final String TAG = "MessageFragment";
    private static String NID_FOR_NORMAL_NEWS = "nid_for_normal_news";
    /**
     * Action and extras read by syncReceiver: the ids extra holds comma-separated news ids, and
     * the boolean extra chooses between removing those rows and clearing their latest mark.
     */
    public static String SYNC_NEWS_STATUS_ACTION = "concept_synchronize_news_status";
    public static String SYNC_NEWS_IDS_EXTRA = "concept_extra_synchronized_news_ids";
    public static String SYNC_IS_DELETE_EXTRA = "concept_extra_synchronized_is_delete";
    /**
     * Set true in onResume and false only in onLowMemory; onPause leaves it unchanged. Being
     * static, it is shared by every instance of this fragment.
     */
    public static boolean isActive = false;
    /**
     * Comma-separated type codes passed unchanged as the type argument of every
     * ServiceProvider.loadNewsList call in fetchNewsList.
     */
    private static String NEWS_TYPES = "16,17,18,19,27,28,129,501,502,537,100001,100002,100003,100004,100005,100006,100007,100008,100009,100010,170,171,172,173,175,196,197,100011,100012,100013,100014,100015,100016,100017,100018,100019,100020,142,635,1031,1032,100060,100026";
    /**
     * Static initialisers call RenrenApplication.getApplication() when this class is first loaded,
     * so the application object must already exist by then.
     */
    public static String labelG = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_status);
    public static String labelH = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_blog);
    public static String labelJ;
    public static String labelK;
    public static String labelL;
    public static String labelM;
    public static String labelN;
    public static String labelO;
    public static String labelP;
    public static String labelQ;
    public static String labelR;
    public static String labelS;
    public static String labelT;
    public static String labelU;
    public static String labelV;
    public static String labelW;
    public static String labelX;
    protected static String labelY;
    protected static String labelZ;
    protected static String labelA;
    private static String titleH;
    private static String titleI;
    private static String titleJ;
    private static int pushNotificationId;
    public static String sharedKey;
    protected static NotificationManager notificationManager;

    static {
        // Runs when the class is initialised, after labelG and labelH and before the phrase fields
        // further down, which copy labels J to A by value. Moving those fields above this block
        // would leave them null.
        RenrenApplication.getApplication().getResources().getString(R.string.news_constant_photo);
        labelJ = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_checkin);
        labelK = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_gossip);
        labelL = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_album);
        labelM = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_evaluatin);
        labelN = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_link);
        labelO = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_video);
        labelP = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_at);
        labelQ = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_cnComment);
        labelR = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_cnIn);
        labelS = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_cnReply);
        labelT = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_cnPhoto);
        labelU = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_friends);
        labelV = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_comment);
        labelW = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_you);
        labelX = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_voice_status);
        labelY = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_like);
        RenrenApplication.getApplication().getResources().getString(R.string.news_constant_like_comment);
        labelZ = RenrenApplication.getApplication().getResources().getString(R.string.news_del);
        RenrenApplication.getApplication().getResources().getString(R.string.news_deny);
        labelA = RenrenApplication.getApplication().getResources().getString(R.string.news_constant_connector_colon);
        RenrenApplication.getApplication().getResources().getString(R.string.news_constant_voice_reply);
    }

    /*
     * Phrase parts that NewsConstant joins into the news texts, named by their use there; each is
     * one of the labels above (e.g. 16 "replied to" + "status" + title, 170 "in" + "album" + title
     * + "photo" + "comment").
     */
    public static String postLead = labelS;
    public static String shareLead = labelQ;
    public static String replyLead = labelR;
    public static String defaultSuffix = labelV;
    public static String commentLead = labelA;
    public static String labelLead = labelY;
    public static String deletedText = labelZ;
    public static String textShortAction = labelK;
    public static String textLongAction = labelG;
    public static String photoTextAction = labelH;
    public static String linkTextAction = labelL;
    public static String genericAction = labelJ;
    public static String emptyAction = labelM;
    public static String photoAddAction = labelN;
    public static String photoShareAction = labelO;
    public static String titleTail = labelT;
    public static String albumText = labelX;
    public static String albumTagMiddle = labelS;
    public static String albumTagEnd = labelW;
    /** Notification texts, filled by GetNewsListHelper.initMessageStrings. */
    public static String msgString1, msgString2, msgString3, msgString4, msgString5, msgString6,
            msgString7, msgString8, msgString9, msgString10, msgString11, msgString12, msgString13,
            msgString14, msgString15, msgString16, msgString17, msgString18;

    /**
     * Fetched again from DAOFactory on every read and save, so it holds whichever DAO instance was
     * used last.
     */
    PullUpdateTimeDAO pullUpdateTimeDAO;
    private NewsFrame newsFrame;
    private View footerView;
    private Handler handler;
    private Boolean refreshPending;
    private Boolean cachedFlag;
    private BroadcastReceiver syncReceiver;
    private BroadcastReceiver pushReceiver;
    /**
     * Set by onPause after both receivers are unregistered; onResume re-registers only while this
     * is true, so one pause leads to one new registration.
     */
    private boolean receiversPaused = false;
    /**
     * Copied once from Variables.badgeCount when the fragment object is built. onViewCreated uses
     * it to decide between a server fetch and a local-only load, so later badge changes do not
     * alter that choice for this instance.
     */
    private final int badgeCount = Variables.badgeCount;
    /**
     * Network-exception text that fetchNewsList shows through listView.refreshError when the
     * server reports an expired session.
     */
    protected String headerTitle;
    /**
     * Title-bar button built by createRightView. updateRefreshButton enables it only while unread
     * common or unread notify news exist, so that method expects the title bar to have been
     * created.
     */
    private View rightView;
    private String extraAn;
    private String extraC;
    private String extraD;
    private String extraE;
    private String extraF;
    private String extraAm;
    private String extraAo;
    private String extraAp;
    private String extraAq;
    private String extraAr;
    private String extraAs;
    private String extraAt;
    private String extraAu;
    private String extraAv;
    private String extraAw;
    private String extraAx;
    private String extraAy;
    private String tabName0;
    private String tabName1;
    private String tabName2;
    /**
     * Filled in onCreate with the all-news, friends and friends-birthday tab labels, in that
     * order.
     */
    private String[] tabNames = new String[3];
    private long lastSyncTime;
    /**
     * Rows given to NewsListAdapter. After refreshMessageList the last element is the placeholder
     * (type -1000, latest 2) made by addPlaceholder, and addNewsItem inserts in front of it. Most
     * edits lock on this Vector, so it is refilled in place rather than replaced.
     */
    Vector newsItems = new Vector<>();

    /**
     * Becomes true once local news has been loaded through reloadNewsData or refreshNews.
     * onViewCreated then restores the scroll position instead of loading again. buildState sets it
     * to null, which reloadNewsData checks for.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set true by each pull-down and cleared after the first session-expired error is shown, so
     * one pull-down shows that error at most once.
     */
    Boolean refreshPendingFlag = true;
    /**
     * Mirrors the footer's visibility. While true, refreshMessageList lists only unread common
     * news; a footer click clears it so read items are listed as well.
     */
    boolean footerVisible = false;
    /**
     * True from onRefresh until the list-fetch response is handled. refreshNews reads it to choose
     * between a server fetch and a local cache reload.
     */
    boolean pullDownTriggered = false;
    /**
     * Read from the "position" key of the saved state and applied with setSelection when the data
     * is already loaded.
     */
    int scrollPosition = 0;
    BaseActivity activity;
    NewsListAdapter newsAdapter;
    ScrollOverListView listView;
    View footerLayout;
    /**
     * Reads the stored pull time under the "news_all" key. It returns 0 when DAOFactory throws
     * NotFoundDAOException, because the exception is only printed.
     */
    private long getPullUpdateTime() {
        long pullTime = 0;
        try {
            this.pullUpdateTimeDAO = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            pullTime = this.pullUpdateTimeDAO.getUpdateTime(activity, "news_all");
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        return pullTime;
    }

    /**
     * A null context fails here at once rather than inside TerminalIAcitvity.startFragmentWithParams.
     */
    public static void launch(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null!");
        }
        // Opens this fragment inside TerminalIAcitvity with a null argument bundle.
        TerminalIAcitvity.startFragmentWithParams(context, MessageFragment.class, (Bundle) null, null);
    }

    /**
     * Applies one sync broadcast. The local reloads run on this worker thread, and only the edit
     * of newsItems and the adapter update are posted through runOnUiThread2.
     */
    class UpdateNewsStatusThread extends Thread {

        String newsIds;
        boolean isDelete;

        public UpdateNewsStatusThread(String newsIds, boolean isDelete) {
            this.newsIds = newsIds;
            this.isDelete = isDelete;
        }

        @Override
        public void run() {
            Methods.traceDetailed(null, "newsSYN", "ON RECEIVER");

            // Both loads come before the posted edit, and reloadNewsData also sets the loading
            // flag.
            reloadNewsData();
            LocalMessageHelper.getInstance().loadNewsCache();
            runOnUiThread2(new Runnable() {

                @Override
                public void run() {

                    updateNewsStatusFromIds(newsIds, isDelete);
                }
            });
        }
    }

    private static Long currentTime() {
        return Long.valueOf(System.currentTimeMillis());
    }

    /**
     * Cancels every notification id held in NewsConstant.commonNotificationIds, then empties that list so
     * the same ids are not cancelled twice.
     */
    final void cancelNotifications() {
        // Fetches the NotificationManager from getActivity() on every pass, so the fragment must
        // be attached whenever this runs; it is called from onPause and from the title button.
        for (int i = 0; i < NewsConstant.commonNotificationIds.size(); i++) {
            NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            int itemIndex = ((Integer) NewsConstant.commonNotificationIds.get(i)).intValue();
            nm.cancel(itemIndex);
        }
        NewsConstant.commonNotificationIds.removeAllElements();

    }

    private static void clearUserFlag() {
        SettingManager.getInstance().setContactObserveEnabled(false);
    }

    /**
     * With displayUnread true the item is appended. With false, every element whose latest value
     * is 2 (the placeholder mark) is overwritten in place, and nothing is added when none is
     * found. Example: [a, b, P] with false gives [a, b, P2]; with true it gives [a, b, P, P2]. The
     * same Vector is returned.
     */
    private static Vector insertOrReplace(Vector items, NewsItem item, boolean displayUnread) {

        if (displayUnread) {
            items.add(item);
        } else {
            // In replace mode a null or empty list is left as it is.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (((NewsItem) items.get(i)).getLatest() == 2) {
                        items.set(i, item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Builds the placeholder row (latest 2, type -1000) and merges it into items through
     * insertOrReplace, editing items in place. isUpdate true appends a fresh placeholder, while
     * false overwrites the existing one. The returned Vector is items itself.
     */
    private Vector addPlaceholder(Vector items, boolean isUpdate) {

        Vector vector = null;


        LocalMessageHelper localMessageHelper = LocalMessageHelper.getInstance();
        Vector notifyNews = localMessageHelper.getNotifyNews();

        // With no notify news, the row shows a fixed no-new-notifications text.
        if (notifyNews == null || notifyNews.size() <= 0) {
            NewsItem newItem = new NewsItem();

            newItem.setLatest(2);

            newItem.setTitle("暂无新通知");

            newItem.setType(-1000);

            insertOrReplace(items, newItem, isUpdate);
            vector = items;
        } else {

            NewsItem newItem = new NewsItem();
            // Otherwise the last element of the notify list supplies the text, through
            // NewsConstant.formatNewsText.
            NewsItem currentPrivateItem = (NewsItem) notifyNews.get(notifyNews.size() - 1);

            newItem.setLatest(2);
            String message = NewsConstant.formatNewsText(currentPrivateItem);
            // A null result, or one that reads "null" after trimming, becomes a single space.
            // Example: "  null " is replaced by " ".
            if (message == null || (message != null && message.trim().equals("null")))
                message = " ";
            newItem.setTitle(message);
            newItem.setType(-1000);
            vector = insertOrReplace(items, newItem, isUpdate);
        }

        return vector;
    }

    /**
     * Stores the pull time under the same "news_all" key that getPullUpdateTime reads. Any
     * exception is printed and the time is not saved. fetchNewsList calls this on its own thread.
     */
    private void savePullUpdateTime(final long pullUpdateTime) {

        try {

            pullUpdateTimeDAO = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            pullUpdateTimeDAO.saveUpdateTime(activity, "news_all",
                    pullUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a cancel request on the same action that pushReceiver listens to. Its "from" value is
     * "news_notification_cancel", which pushReceiver does not act on, because that receiver only
     * handles "news_push_service".
     */
    public static void sendCancelBroadcast(Context mContext, long cac_id, int newsType) {
        Intent intent = new Intent();
        intent.putExtra("cancel_notification_id", cac_id);


        // Maps newsType to the type extra: 256 or 581 give 17, and 663 or 661 give 18. Any other
        // value up to 300000 gives 16, except 1032, which gives 19 like every value above 300000.
        // Examples: 500 gives 16, 1032 gives 19 and 300001 gives 19.
        if (newsType == 256 || newsType == 581) {
            intent.putExtra("type", 17);
        } else if (newsType == 663 || newsType == 661) {
            intent.putExtra("type", 18);
        } else if (newsType <= 300000 && newsType != 1032) {
            intent.putExtra("type", 16);
        } else {
            intent.putExtra("type", 19);
        }


        intent.putExtra("isDelete", false);
        intent.putExtra("from", "news_notification_cancel");
        intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");

        // Types 256 and 581 get a type extra but the broadcast is never sent for them.
        if (!(newsType == 256 || newsType == 581))
            mContext.sendBroadcast(intent);
    }

    /**
     * Sends one cancel broadcast for each unread news item that shares the given item's source id.
     * A DAO failure leaves the list null and sends nothing.
     */
    private void cancelNotificationsForSource(NewsItem item) {

        Vector itemsForSameSource = null;
        try {
            NewsDAO newsDAO = (NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
            itemsForSameSource = newsDAO.getUnreadNewsBySourceId(activity, item.getSourceId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (itemsForSameSource != null && itemsForSameSource.size() > 0) {

            for (int i = 0; i < itemsForSameSource.size(); i++) {
                NewsItem nextItem = (NewsItem) itemsForSameSource.get(i);
                long id = nextItem.getId();
                int type = nextItem.getType();

                sendCancelBroadcast(activity, id, type);
            }
        }

    }

    /**
     * Registered with LocalMessageHelper in both onCreate and onResume, so the helper calls back
     * into this fragment instance.
     */
    private LocalMessageHelper.RefreshListener refreshListener = new LocalMessageHelper.RefreshListener() {

        // When an item changes, notifications for every unread item with the same source are
        // withdrawn.
        @Override
        public final void onNewsItemChanged(NewsItem item) {
            cancelNotificationsForSource(item);
        }

        @Override
        public final void onNewsListUpdated() {
        }


        // Calls updateFooterVisibility directly, without posting to the UI thread, so it changes
        // the footer view on whatever thread the helper uses.
        @Override
        public final void onCommonListUpdated() {
            updateFooterVisibility();
        }

        // The list edit is posted through runOnUiThread2 so that it, the adapter update and the
        // button update run there together.
        @Override
        public final void onNewsItemUpdated(final NewsItem item, final boolean shouldRemove) {
            Methods.trace("MessageFragment", ">> onUpdateNewsItem()>>");
            runOnUiThread2(new Runnable() {

                @Override
                public void run() {
                    updateNewsItemInList(item, shouldRemove);
                }
            });
        }

        @Override
        public final void onNotifyListUpdated() {
        }
    };

    /**
     * Finds rows by id. A kept row takes the incoming latest value, while shouldRemove drops it.
     * The whole list is then handed to the adapter and the title button is re-evaluated, even when
     * no id matched.
     */
    private void updateNewsItemInList(NewsItem item, boolean shouldRemove) {
        if (newsItems != null && newsItems.size() > 0) {
            synchronized (newsItems) {
                for (int i = 0; i < newsItems.size(); i++) {
                    NewsItem nextItem = (NewsItem) newsItems.get(i);
                    if (nextItem.getId() == item.getId()) {
                        if (!shouldRemove) {
                            nextItem.setLatest(item.getLatest());
                            newsItems.set(i, nextItem);
                        } else {
                            newsItems.remove(i);
                        }
                    }
                }
            }
        }

        if (newsAdapter != null) {
            newsAdapter.setNewsList(newsItems);
        }
        updateRefreshButton();
    }

    private void acknowledgeTime(Long currentTime) {
        currentTime.longValue();
    }

    private void updateNewsStatusFromIds(String idStr, boolean isDelete) {
        // Ids arrive comma-separated; each one is parsed and applied on its own.
        String ids[] = idStr.split(",");
        for (String id : ids) {
            try {
                long newsId = Long.parseLong(id);
                if (newsItems != null && newsItems.size() > 0) {
                    synchronized (newsItems) {
                        for (int i = 0; i < newsItems.size(); i++) {
                            NewsItem nextItem = (NewsItem) newsItems.get(i);
                            if (nextItem.getId() == newsId) {
                                // A status sync clears the row's latest mark, while a delete sync
                                // removes the row.
                                if (!isDelete) {
                                    nextItem.clearLatest();
                                    newsItems.set(i, nextItem);
                                } else {
                                    newsItems.remove(i);
                                }
                            }
                        }
                    }
                }

            } catch (NumberFormatException e) {

                // A part that is not a number is skipped and the remaining ids are still
                // processed. Example: "12,abc,15" updates 12 and 15.
                e.printStackTrace();
                continue;
            }
        }

        if (newsAdapter != null) {
            newsAdapter.setNewsList(newsItems);
        }
        updateRefreshButton();
    }

    /**
     * Merges one parsed item into the list. Types above 300000, and 1032, never become rows; they
     * only refresh the placeholder text. The same test picks type 19 in sendCancelBroadcast.
     */
    private void addNewsItem(NewsItem item) {

        // Replace mode overwrites the existing placeholder with the newest notify text, so the
        // list keeps the same length.
        if (item.getType() > 300000 || item.getType() == 1032) {

            addPlaceholder(newsItems, false);
            runOnUiThread2(new Runnable() {

                @Override
                public void run() {
                    newsAdapter.setNewsList(newsItems);
                    updateRefreshButton();
                }
            });
        } else {
            // Other items are handled under the list lock, and only items that
            // LocalMessageHelper.newsCache already holds are inserted.
            if (newsItems == null) {
                newsItems = new Vector<>(50);
            }
            synchronized (newsItems) {
                // An id already in the list ends the method at once, before updateRefreshButton.
                for (int i = 0; i < newsItems.size(); i++) {
                    NewsItem element = (NewsItem) newsItems.get(i);
                    if (element.getId() == item.getId()) {
                        return;
                    }
                }

                for (int i = 0; i < LocalMessageHelper.newsCache.size(); i++) {
                    NewsItem nextItem = (NewsItem) LocalMessageHelper.newsCache.get(i);
                    if (nextItem.getId() == item.getId()) {
                        // Inserts at size() - 1 so the row lands just before the placeholder; this
                        // expects the placeholder to be the last element. Example: [a, b, P] plus
                        // c gives [a, b, c, P].
                        newsItems.add(newsItems.size() - 1, item);
                        runOnUiThread2(new Runnable() {

                            @Override
                            public void run() {
                                newsAdapter.setNewsList(newsItems);
                            }
                        });
                        break;
                    }
                }
            }

            // Runs whether or not the item was inserted, since the unread counts may have changed
            // either way.
            updateRefreshButton();
        }

    }

    /**
     * Refills the existing Vector rather than assigning a new one, so code that locks on newsItems
     * still locks the object the adapter was given.
     */
    private void setNewsItems(Vector items) {
        if (newsItems == null) {
            newsItems = new Vector<>(50);
        }

        if (newsItems != null) {
            newsItems.clear();
            newsItems.addAll(items);
        }
    }

    private void loadStrings() {
        Resources resources = activity.getResources();
        headerTitle = resources.getString(R.string.network_exception);
        resources.getString(R.string.news_accept);
        resources.getString(R.string.news_deny);
        resources.getString(R.string.news_del);
        resources.getString(R.string.news_read);
        resources.getString(R.string.news_friends_accept);
        resources.getString(R.string.news_friends_deny);
        resources.getString(R.string.news_add);
        resources.getString(R.string.news_friends_add_send);
        resources.getString(R.string.news_friends_accept_error);
        resources.getString(R.string.news_friends_deny_error);
        resources.getString(R.string.news_friends_add_error);
        resources.getString(R.string.news_acceptAll);
        resources.getString(R.string.news_denyAll);
        tabName0 = resources.getString(R.string.news_tab_newsAll);
        tabName1 = resources.getString(R.string.news_tab_friends);
        tabName2 = resources.getString(R.string.news_tab_friendsBirthday);
        resources.getString(R.string.news_tittle_news);
        resources.getString(R.string.news_tittle_edit);
        tabName0 = resources.getString(R.string.news_tab_newsAll);
        resources.getString(R.string.news_tittle_complete);
        resources.getString(R.string.news_null_showToast);
        tabNames[0] = tabName0;
        tabNames[1] = tabName1;
        tabNames[2] = tabName2;
    }

    private void cancelAllNews() {
        LocalMessageHelper localMessageHelper = LocalMessageHelper.getInstance();
        // Called from the title button; it clears the helper's cancel-all setting, then cancels
        // the tracked notifications and shows a short confirmation toast.
        localMessageHelper.setCancelAllNews(false);
        cancelNotifications();
        Toast.makeText(RenrenApplication.getApplication(), "操作成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds fresh receivers identical to those made in onCreate. onResume calls this after
     * onPause has unregistered the old ones.
     */
    private void registerReceivers() {
        syncReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String idStr = intent.getStringExtra(SYNC_NEWS_IDS_EXTRA);
                    boolean isDelete = intent.getBooleanExtra(SYNC_IS_DELETE_EXTRA, false);

                    // Each sync broadcast starts its own thread, so two quick broadcasts may be
                    // applied in either order.
                    UpdateNewsStatusThread thread = new UpdateNewsStatusThread(idStr, isDelete);
                    thread.start();
                }
            }
        };
        pushReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String key = bundle.getString("from");
                    // Only broadcasts whose "from" value is "news_push_service" are handled here;
                    // cancel requests from sendCancelBroadcast arrive on the same action and are
                    // ignored.
                    if (key.equals("news_push_service")) {
                        SettingManager.getInstance().setContactObserveEnabled(false);
                        reloadNewsData();
                        LocalMessageHelper.getInstance().loadNewsCache();
                        // The push payload is a JSON array of news objects; the cast requires an
                        // array at its top level.
                        JsonValue jsonValue = JsonParser.parse(bundle.getString("news_push_list_data"));

                        JsonArray jsonArray = (JsonArray) jsonValue;
                        // The array is walked from last to first, and each item goes just before
                        // the placeholder. Example: [x, y, z] ends as [..., z, y, x, P].
                        for (int i = jsonArray.size() - 1; i >= 0; i--) {
                            JsonObject currentObject = (JsonObject) jsonArray.get(i);
                            JsonArray idArray = currentObject.getJsonArray("id");

                            NewsItem newsItem = NewsFactory.parseNewsItem(currentObject);
                            final NewsItem pushItem = newsItem;
                            addNewsItem(pushItem);
                            // The notification id is the first element of the item's "id" array
                            // narrowed to int, which keeps only the low 32 bits of the long.
                            long itemId = Long.parseLong(((JsonNum) idArray.get(0)).toString());
                            int notificationId = (int) itemId;
                            // The app counts as in the foreground when the base activity of the
                            // first task returned by getRunningTasks(5) belongs to the app's
                            // package.
                            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(5);
                            boolean isInBackground = false;
                            if (runningTasks != null && runningTasks.size() > 0) {
                                String packageStr = runningTasks.get(0).baseActivity.getPackageName();
                                if (!packageStr.equals("com.meltavex.concept.android")) {
                                    isInBackground = true;
                                }
                            }
                            // The shown notification is cancelled only in the foreground case;
                            // otherwise it stays visible.
                            if (!isInBackground) {
                                notificationManager.cancel(notificationId);
                            }
                        }

                    }
                }
            }
        };

        // Both filters go through registerAppReceiver so the flag required from API 33 is applied.
        IntentFilter syncFilter = new IntentFilter(SYNC_NEWS_STATUS_ACTION);
        registerAppReceiver(syncReceiver, syncFilter);

        IntentFilter pushFilter = new IntentFilter("com.meltavex.concept.android.concept.desktop.newspush");
        registerAppReceiver(pushReceiver, pushFilter);
    }

    public MessageFragment() {
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the flagged form is used; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before any receiver is registered, because registerAppReceiver
        // registers on it.
        activity = this.getActivity();
        LocalMessageHelper localMessageHelper = LocalMessageHelper.getInstance();
        // The listener is set before the receivers exist, so helper callbacks can already reach
        // this fragment.
        localMessageHelper.setRefreshListener(refreshListener);

        Resources resources = activity.getResources();
        headerTitle = resources.getString(R.string.network_exception);
        resources.getString(R.string.news_accept);
        resources.getString(R.string.news_deny);
        resources.getString(R.string.news_del);
        resources.getString(R.string.news_read);
        resources.getString(R.string.news_friends_accept);
        resources.getString(R.string.news_friends_deny);
        resources.getString(R.string.news_add);
        resources.getString(R.string.news_friends_add_send);
        resources.getString(R.string.news_friends_accept_error);
        resources.getString(R.string.news_friends_deny_error);
        resources.getString(R.string.news_friends_add_error);
        resources.getString(R.string.news_acceptAll);
        resources.getString(R.string.news_denyAll);
        tabName0 = resources.getString(R.string.news_tab_newsAll);
        tabName1 = resources.getString(R.string.news_tab_friends);
        tabName2 = resources.getString(R.string.news_tab_friendsBirthday);
        resources.getString(R.string.news_tittle_news);
        resources.getString(R.string.news_tittle_edit);
        tabName0 = resources.getString(R.string.news_tab_newsAll);
        resources.getString(R.string.news_tittle_complete);
        resources.getString(R.string.news_null_showToast);

        tabNames[0] = tabName0;
        tabNames[1] = tabName1;
        tabNames[2] = tabName2;

        // Same receiver logic as registerReceivers; see the comments there.
        syncReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String idStr = intent.getStringExtra(SYNC_NEWS_IDS_EXTRA);
                    boolean isDelete = intent.getBooleanExtra(SYNC_IS_DELETE_EXTRA, false);

                    UpdateNewsStatusThread thread = new UpdateNewsStatusThread(idStr, isDelete);
                    thread.start();
                }
            }
        };
        pushReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String key = bundle.getString("from");
                    if (key.equals("news_push_service")) {
                        SettingManager.getInstance().setContactObserveEnabled(false);
                        reloadNewsData();
                        LocalMessageHelper.getInstance().loadNewsCache();
                        JsonValue jsonValue = JsonParser.parse(bundle.getString("news_push_list_data"));

                        JsonArray jsonArray = (JsonArray) jsonValue;
                        for (int i = jsonArray.size() - 1; i >= 0; i--) {
                            JsonObject currentObject = (JsonObject) jsonArray.get(i);
                            JsonArray idArray = currentObject.getJsonArray("id");

                            NewsItem newsItem = NewsFactory.parseNewsItem(currentObject);
                            final NewsItem pushItem = newsItem;
                            addNewsItem(pushItem);
                            long itemId = Long.parseLong(((JsonNum) idArray.get(0)).toString());
                            int notificationId = (int) itemId;
                            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(5);
                            boolean isInBackground = false;
                            if (runningTasks != null && runningTasks.size() > 0) {
                                String packageStr = runningTasks.get(0).baseActivity.getPackageName();
                                if (!packageStr.equals("com.meltavex.concept.android")) {
                                    isInBackground = true;
                                }
                            }
                            if (!isInBackground) {
                                notificationManager.cancel(notificationId);
                            }
                        }

                    }
                }
            }
        };

        // Registered here and unregistered in onPause, so they are live only between those two
        // calls.
        IntentFilter syncFilter = new IntentFilter(SYNC_NEWS_STATUS_ACTION);
        registerAppReceiver(syncReceiver, syncFilter);

        IntentFilter pushFilter = new IntentFilter("com.meltavex.concept.android.concept.desktop.newspush");
        registerAppReceiver(pushReceiver, pushFilter);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // newsFrame comes from createContentView, which must have run first.
        listView = (ScrollOverListView) newsFrame.findViewById(R.id.news_list);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFadingEdgeLength(0);
        listView.setVerticalFadingEdgeEnabled(false);
        // The footer holds the layout that offers the read common news; updateFooterVisibility
        // toggles it.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.general_footer_view, null);

        listView.addFooterView(footerView);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.show_noread_common_notify_layout);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clicking the footer hides it and clears footerVisible, so refreshMessageList
                // lists read items as well as unread ones.
                footerLayout.setVisibility(View.GONE);

                footerVisible = false;
                refreshMessageList();
            }
        });

        pullDownTriggered = false;

        // Stored in the static field that the push receivers use to cancel notifications.
        notificationManager = (NotificationManager) activity.
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Receives long-click and action messages from NewsListAdapter, which is given this
        // handler below.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                NotificationInfo notificationInfo;
                NewsItem newsItem;
                switch (msg.what) {
                    // Ignore removes the item from the helper without deleting it, while delete
                    // passes true for the same call.
                    case R.id.on_long_click_ingore:
                        notificationInfo = (NotificationInfo) msg.obj;
                        newsItem = notificationInfo.getItem();
                        LocalMessageHelper.getInstance().removeNewsItem(newsItem, false);
                        break;
                    case R.id.on_long_click_delete:
                        notificationInfo = (NotificationInfo) msg.obj;
                        newsItem = notificationInfo.getItem();
                        LocalMessageHelper.getInstance().removeNewsItem(newsItem, true);
                        break;
                    // Message 2 makes the helper update the item with false as its second
                    // argument.
                    case 2:
                        notificationInfo = (NotificationInfo) msg.obj;
                        newsItem = notificationInfo.getItem();
                        LocalMessageHelper.getInstance().updateNewsItem(newsItem, false);
                        break;
                }
            }
        };

        newsAdapter = new NewsListAdapter(null, null, null, activity, listView, 0, handler);


        listView.setAdapter(newsAdapter);

        // The loading flipper is shown only when a network is available; otherwise it is hidden.
        if (Methods.isNetworkAvailable(getActivity(), false)) {
            newsAdapter.setListView(listView);
            showFlipperView();
            this.view.requestLayout();
        } else {
            if (newsItems != null) {
                newsItems.size();
            }
            hideFlipperView();
        }

        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("position");
        }

        // First load: with a positive badge count, local data is loaded and the server is queried.
        // Otherwise refreshNews runs; pullDownTriggered was just cleared, so it loads only the
        // local cache.
        if (!loading.get()) {

            runOnUiThread2(new Runnable() {

                @Override
                public void run() {
                    if (hasFlipperView()) {
                        showFlipperView();
                    }
                }
            });

            if (badgeCount > 0) {
                reloadNewsData();
                LocalMessageHelper.getInstance().loadNewsCache();
                fetchNewsList();
            } else {
                refreshNews();
            }
        } else {
            // Data is already loaded, so only the saved scroll position is restored.
            runOnUiThread2(new Runnable() {

                @Override
                public void run() {
                    listView.setSelection(scrollPosition);
                    listView.invalidate();
                }
            });
        }

        SettingManager.getInstance().setContactObserveEnabled(false);

        // The footer is decided before the list is built, because refreshMessageList reads
        // footerVisible.
        updateFooterVisibility();

        refreshMessageList();
    }

    /**
     * The footer is shown exactly when the read common list is non-null and non-empty, and
     * footerVisible is kept equal to that.
     */
    final void updateFooterVisibility() {
        LocalMessageHelper localMessageHelper = LocalMessageHelper.getInstance();
        Vector readNewsCommonItems = localMessageHelper.getReadCommonNews();
        int commonListSize = 0;
        if (readNewsCommonItems != null)
            commonListSize = readNewsCommonItems.size();

        if ((readNewsCommonItems != null) && (commonListSize != 0)) {
            footerVisible = true;
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerVisible = false;
            footerLayout.setVisibility(View.GONE);
        }
    }

    final void reloadNewsData() {
        LocalMessageHelper localMessageHelper = LocalMessageHelper.getInstance();
        // The pull time read here is not used; only the DAO field is refreshed.
        localMessageHelper.loadNewsFromDb();
        getPullUpdateTime();

        // The null check covers the state after buildState.
        if (loading != null) {
            loading.set(true);
        }
    }

    private void setupAdapter() {
        newsAdapter = new NewsListAdapter(null, null, null, activity, listView, 0, handler);

        listView.setAdapter(newsAdapter);

        if (Methods.isNetworkAvailable(getActivity(), false)) {
            newsAdapter.setListView(listView);
            showFlipperView();
            view.requestLayout();
        } else {
            if (newsItems != null) {
                newsItems.size();
            }
            hideFlipperView();
        }
    }

    /**
     * Rebuilds newsItems from the helper's common lists and appends a new placeholder. Example:
     * read [r1], unread [u1, u2] with the footer hidden gives [r1, u1, u2, P]; with the footer
     * shown it gives [u1, u2, P].
     */
    final synchronized void refreshMessageList() {

        Vector footerItems = new Vector<>(50);
        Vector locallyRemainedItems = new Vector<>(50);
        LocalMessageHelper localMessageHelper = LocalMessageHelper.getInstance();
        Vector readNewsCommonItems = localMessageHelper.getReadCommonNews();
        LocalMessageHelper localMessageHelper2 = LocalMessageHelper.getInstance();
        Vector unreadNewsCommonItems = localMessageHelper2.getUnreadCommonNews();

        // While the footer is shown, read items stay out of the list until the footer is clicked.
        if (footerVisible) {
            Vector filteredItems = new Vector<>(50);

            if (unreadNewsCommonItems != null && unreadNewsCommonItems.size() > 0) {
                filteredItems.addAll(unreadNewsCommonItems);
            }

            setNewsItems(addPlaceholder(filteredItems, true));
            newsAdapter.setNewsList(newsItems);
        } else {

            Vector filteredItems = new Vector<>(50);

            if (readNewsCommonItems != null && (readNewsCommonItems.size() > 0)) {
                filteredItems.addAll(readNewsCommonItems);
            }
            if (unreadNewsCommonItems != null && (unreadNewsCommonItems.size() > 0)) {
                filteredItems.addAll(unreadNewsCommonItems);
            }
            // Read items come before unread ones, and the placeholder is appended last (isUpdate
            // true).
            setNewsItems(addPlaceholder(filteredItems, true));
            newsAdapter.setNewsList(newsItems);
        }

        // Re-evaluated after each rebuild because the unread lists may have changed since the last
        // check.
        updateRefreshButton();
    }

    /**
     * Disables the button when both the unread common list and the unread notify list are null or
     * empty. Example: no unread common news but one unread notify item leaves it enabled.
     */
    final synchronized void updateRefreshButton() {
        Vector footerItems = new Vector<>(50);
        Vector locallyRemainedItems = new Vector<>(50);
        LocalMessageHelper localMessageHelper = LocalMessageHelper.getInstance();
        Vector unreadNewsCommonItems = localMessageHelper.getUnreadCommonNews();
        LocalMessageHelper localMessageHelper2 = LocalMessageHelper.getInstance();
        Vector unreadNewsNotifyItems = localMessageHelper2.getUnreadNotifyNews();

        if ((unreadNewsCommonItems == null || (unreadNewsCommonItems != null &&
                unreadNewsCommonItems.size() == 0))
                && (unreadNewsNotifyItems == null || (unreadNewsNotifyItems != null
                && unreadNewsNotifyItems.size() == 0))) {

            rightView.setEnabled(false);
        } else {
            rightView.setEnabled(true);
        }
    }

    private void loadOnResume() {

        if (!loading.get()) {
            runOnUiThread2(new Runnable() {

                @Override
                public void run() {

                    if (hasFlipperView()) {
                        showFlipperView();
                    }
                }
            });

            if (badgeCount > 0) {

                reloadNewsData();
                LocalMessageHelper.getInstance().loadNewsCache();
                fetchNewsList();
            } else {
                refreshNews();
            }
        } else {
            runOnUiThread2(new Runnable() {

                @Override
                public void run() {

                    listView.setSelection(scrollPosition);
                    listView.invalidate();
                }
            });
        }
    }

    /**
     * Shared by the first load and pull-down. Local data is always reloaded first, and the server
     * is asked only when a pull-down started this call.
     */
    private void refreshNews() {

        reloadNewsData();

        // Not a pull-down: the cache is reloaded and the flipper hidden, with no network request.
        if (!pullDownTriggered) {
            LocalMessageHelper.getInstance().loadNewsCache();

            runOnUiThread2(new Runnable() {

                @Override
                public void run() {
                    if (isFlipperShowing()) {
                        hideFlipperView();
                    }
                }
            });
        } else {
            fetchNewsList();
        }
        // Set directly here as well, so the flag is true even when reloadNewsData found it null
        // and left it alone.
        loading.set(true);
    }

    private synchronized void fetchNewsList() {
        // The request is keyed by the user value from SettingManager, named newsId here, and by
        // Variables.syncStartTime.
        long newsId = SettingManager.getInstance().getUserLongW();
        INetResponse listener = new INetResponse() {

            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                // A missing reply or one that is not a JSON object skips both branches, and only
                // the final clean-up below runs.
                if (response != null && response instanceof JsonObject) {
                    final JsonObject object = (JsonObject) response;

                    // A failed check posts error handling; a passed check saves the pull time and
                    // merges the news list.
                    if (!Methods.checkResponse(request,
                            object)) {
                        runOnUiThread2(new Runnable() {

                            @Override
                            public void run() {

                                if (Methods.isSessionExpired(object)) {
                                    // The error is shown only when session expiry caused the
                                    // failure, and only once per pull-down.
                                    if (refreshPendingFlag && listView != null) {

                                        listView.refreshError(headerTitle);
                                        refreshPendingFlag = false;
                                    }
                                }
                            }
                        });
                    } else {

                        // The current time is saved as the new pull time on a separate thread.
                        final long currentTime = new Date().getTime();
                        acknowledgeTime(currentTime);

                        new Thread() {
                            public void run() {
                                savePullUpdateTime(currentTime);
                            }

                        }.start();
                        runOnUiThread2(new Runnable() {

                            @Override
                            public void run() {
                                JsonArray newsGet = object.getJsonArray("news_list");
                                if (newsGet != null) {
                                    Methods.trace("MessageFragment", "newsGet = " + newsGet.toJsonString());
                                    int newsCount = newsGet.size();
                                    // A non-empty list is saved as common news and re-broadcast as
                                    // a push list before each item is merged through addNewsItem.
                                    if (newsCount > 0) {
                                        ProcessCommonNewsDataHelper.getInstance().saveCommonNews(object, activity);
                                        GetNewsListHelper.getInstance();
                                        GetNewsListHelper.broadcastNewsPushList(newsGet);
                                        // Walked from last to first like the push receiver, so
                                        // items end in reverse array order before the placeholder.
                                        for (int i = newsCount - 1; i >= 0; i--) {
                                            JsonObject nextObject = (JsonObject) newsGet.get(i);
                                            NewsItem newsItem = NewsFactory.parseNewsItem(nextObject);
                                            addNewsItem(newsItem);
                                        }
                                    }
                                } else {
                                    Methods.trace("specialPush", "newsGet = null");
                                }
                            }
                        });
                    }
                }

                // Posted for every reply, success or failure, to hide the flipper and end the
                // pull-down animation. pullDownTriggered is reset only while the list view exists.
                runOnUiThread2(new Runnable() {
                    public void run() {
                        if (isFlipperShowing()) {
                            hideFlipperView();
                        }
                        if (listView != null) {
                            listView.refreshComplete();
                            pullDownTriggered = false;
                        }
                    }
                });
            }
        };
        // The listener above handles the server's reply; the other arguments are passed as given.
        ServiceProvider.loadNewsList(listener, NEWS_TYPES, 5, newsId, Variables.syncStartTime,
                false);
    }

    private void resetList() {
        if (listView != null) {
            listView.refreshComplete();
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState) {
        // Stores the inflated frame for onViewCreated and attaches the loading flipper to it.
        newsFrame = (NewsFrame) inflater.inflate(R.layout.news_frame, container, false);
        attachFlipperView(newsFrame);
        return newsFrame;
    }

    @Override
    public final String getTitleText() {
        return "消息中心";
    }

    /**
     * Clears the loading flag to null; reloadNewsData checks for null before setting it.
     */
    @Override
    public final void buildState() {
        if (loading != null) {
            loading = null;
        }
    }

    /**
     * The label reads as marking all items read; the click runs cancelAllNews, and the view is
     * kept so updateRefreshButton can enable or disable it.
     */
    @Override
    public final View createRightView(Context context, ViewGroup parent) {
        rightView = TitleBarUtils.createTextButton(context, getActivity().getResources().getString(R.string.mark_all_item_read));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAllNews();
            }
        });
        return rightView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts the list's own refresh, which depends on listView still being set.
     */
    @Override
    public final void refresh() {
        listView.refresh();
    }

    /**
     * Checks for null because onPause drops the list view.
     */
    @Override
    public void returnTop() {
        if (listView != null)
            listView.setSelection(0);
    }

    /**
     * Pull-down callback: it marks the refresh as user-started, so refreshNews queries the server
     * and the next session-expired error is shown.
     */
    @Override
    public final void onRefresh() {

        pullDownTriggered = true;
        refreshPendingFlag = true;
        refreshNews();
    }

    /**
     * Empty: the list has no paging.
     */
    @Override
    public final void onLoadMore() {
    }

    /**
     * Re-attaches everything onPause released, then reloads local news so the list reflects
     * changes made while paused.
     */
    @Override
    public final void onResume() {
        synchronized (this) {
            isActive = true;
        }
        if (newsFrame != null) {
            newsFrame.requestLayout();
        }
        // Registers receivers again only after a pause, so the ones from onCreate are not
        // registered twice.
        if (receiversPaused) {
            receiversPaused = false;
            registerReceivers();
        }
        // The list view is found again only when the fragment still has a view; the existing
        // adapter is reattached to it.
        if (listView == null && getView() != null) {
            listView = (ScrollOverListView) getView().findViewById(R.id.news_list);
            if (listView != null) {
                listView.setAdapter(newsAdapter);
            }
        }
        NewsItem.sEnabled = true;
        LocalMessageHelper localMessageHelper = LocalMessageHelper.getInstance();
        localMessageHelper.setRefreshListener(refreshListener);
        // Database load and cache load come before the placeholder refresh, which reads the
        // helper's notify news.
        localMessageHelper.loadNewsFromDb();
        localMessageHelper.loadNewsCache();
        // Replace mode refreshes the existing placeholder's text without adding a row.
        addPlaceholder(newsItems, false);
        if (newsAdapter != null) {
            newsAdapter.setNewsList(newsItems);
        }
        updateRefreshButton();
        super.onResume();
    }

    /**
     * Receivers are unregistered in separate try blocks, so a failure on one does not stop the
     * other.
     */
    @Override
    public final void onPause() {
        try {
            activity.unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list and frame are dropped here, and onResume looks the list up again. Views
        // created after this must not rely on the old references.
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (newsFrame != null) {
            newsFrame = null;
        }
        try {
            activity.unregisterReceiver(pushReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks that onResume must register the receivers again.
        receiversPaused = true;
        // Shown notifications are cancelled whenever the screen leaves the foreground, and the id
        // list is emptied.
        cancelNotifications();
        SettingManager.getInstance().setContactObserveEnabled(false);

        if (hasFlipperView())
            removeFlipperView();

        super.onPause();
    }

    /**
     * Clears isActive; the fragment's other state is left as it is.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        synchronized (this) {
            isActive = false;
        }
    }

}
