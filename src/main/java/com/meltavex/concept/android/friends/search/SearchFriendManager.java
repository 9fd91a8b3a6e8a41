/*
 * Singleton that holds the user's friend list for local pinyin filtering and sends network
 * searches for friends, pages, accounts and nearby groups. Friends come from the local store, or
 * from the network when the store gives none, through SearchFriendManager$1 and $2; filterFriends
 * narrows them into searchResults. searchFromNet picks the request by searchMode. Nearby searches
 * first need a position cached within five minutes and otherwise ask the locator through
 * SearchFriendManager$3 or $4. Response classes write results, paging state and done flags
 * straight into the package-private fields and report through loadListener.
 */
package com.meltavex.concept.android.friends.search;

import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.FriendsDAO;
import com.meltavex.concept.android.dao.PullUpdateTimeDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.friends.ExpandableFriendsDataHolder;
import com.meltavex.concept.android.friends.ExpandableFriendsDataHolder.DisGroupMemberItem;
import com.meltavex.concept.android.friends.FriendFactory;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.PinyinSearch;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索管理器
 */
public class SearchFriendManager {
    /**
     * 5 × 60 × 1000 = 300000 ms; a cached position younger than this is reused instead of locating
     * again.
     */
    private static final long CACHE_VALID_MS = 5 * 60 * 1000;
    /**
     * 好友列表
     */
    ArrayList friends = new ArrayList();
    /**
     * 好友搜索结果
     */
    private ArrayList searchResults = new ArrayList();
    /**
     * 账号搜索结果
     */
    ArrayList accountResults = new ArrayList();
    int totalCount;
    /**
     * 默认搜索结果从偏移量0开始
     */
    int accountOffset = 0;
    /**
     * 搜索类型
     */
    int searchMode = 2;
    /**
     * 搜索加载监听器
     */
    SearchFriendManager$SearchFriendLoadListener loadListener;
    /**
     * Keyword of the latest network search; account replies for any other keyword are dropped, and
     * loadSearchPage always searches this value.
     */
    String currentSearchKey;
    private ExpandableFriendsDataHolder dataHolder;
    /**
     * When this is null, a nearby search with no fresh position sends no request at all.
     */
    private BaseLocationImpl locator;
    /**
     * 定位获取到的纬度
     */
    double latitude = 2.55E08;
    /**
     * 定位获取到的经度
     */
    double longitude = 2.55E08;
    /**
     * Starts at 0, so the first nearby search locates unless setLocation ran within the last five
     * minutes.
     */
    long lastLocateTime;
    /**
     * 分页加载
     */
    int loadedCount;
    boolean hasMore;
    /**
     * 搜索框的提示字符
     */
    private String searchHint;
    /**
     * 好友、账号、群 是否已加载完的标志
     */
    boolean friendsDone = true;
    /**
     * These three flags start true; searchNearby clears all of them, and isAllLoaded needs each
     * one set again.
     */
    boolean accountsDone = true;
    boolean groupsDone = true;
    private int pendingRequests;
    private int reservedSize;

    /**
     * The holder class is initialised on the first call, so the instance is made lazily and once,
     * under the JVM's class-initialisation lock.
     */
    public static SearchFriendManager getInstance() {
        return SearchFriendManager$SearchFriendManagerInstanceHolder.instance;
    }

    private SearchFriendManager() {

    }

    /**
     * 供单例持有类创建实例
     */
    SearchFriendManager(byte ignored) {
        // The byte argument is unused; it only lets the same-package holder reach the private
        // constructor.
        this();
    }

    /**
     * Stamping the time makes this pair count as a fresh fix for five minutes, so nearby searches
     * skip the locator.
     */
    public final void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.lastLocateTime = System.currentTimeMillis();
    }

    public final void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public final void setDataHolder(ExpandableFriendsDataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    public final void setLoadListener(SearchFriendManager$SearchFriendLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public final void setLocator(BaseLocationImpl locator) {
        this.locator = locator;
    }

    /**
     * A null or empty constraint just empties searchResults; otherwise PinyinSearch.search matches
     * against friends and its returned list becomes searchResults. This method shares this
     * instance's lock with the loaders that add to friends.
     */
    public final synchronized void filterFriends(CharSequence constraint) {
        if (TextUtils.isEmpty(constraint)) {
            this.searchResults.clear();
        } else {
            this.searchResults = PinyinSearch.search(constraint.toString(), this.friends, this.searchResults);
        }
    }

    /**
     * An empty or null constraint keeps the previous currentSearchKey, so the last keyword is
     * searched again for the given page.
     */
    public final synchronized void searchFromNet(CharSequence constraint, int page) {
        String msg = "SearchFriendManager searchFromNet key = " + constraint + " page = " + page;
        if (!TextUtils.isEmpty(constraint)) {
            this.currentSearchKey = constraint.toString();
            msg = "SearchFriendManager searchFromNet mCurrentSearchKey = " + this.currentSearchKey;
        }
        this.accountResults.clear();
        this.accountOffset = 0;
        if (this.loadListener != null) {
            this.loadListener.onSearchStarted();
        }
        // Modes 0 and 2 search friends, 1 and 3 run the page search, 4 searches nearby groups, 5
        // runs the combined nearby search and 6 searches accounts; any other value sends nothing.
        switch (this.searchMode) {
            case 0:
            case 2:
                createFriendRequest(this.currentSearchKey, page, false);
                return;

            case 1:
            case 3:
                createPageRequest(this.currentSearchKey, page, false);
                return;

            case 4:
                searchNearbyGroups(this.currentSearchKey, page);
                return;

            case 5:
                searchNearby(this.currentSearchKey, page);
                return;

            case 6:
                createAccountRequest(this.currentSearchKey, page, false);
                return;

            default:
        }
    }

    /**
     * 创建加载好友搜索列表的请求
     *
     * @param key
     * @param page
     * @param update
     * @return INetRequest
     */
    private INetRequest createFriendRequest(String key, int page, boolean update) {
        // Mode 5 always asks for page 1 with 3 rows; other modes ask for the given page with 20
        // rows. update is passed on, and loadSearchPage puts the returned request in its batch.
        SearchFriendManager$SearchFriendResponse response = new SearchFriendManager$SearchFriendResponse(this, key, page);
        if (this.searchMode == 5) {
            return ServiceProvider.searchFriends(key, response, 1, 3, update);
        }
        return ServiceProvider.searchFriends(key, response, page, 20, update);
    }

    /**
     * 创建主页搜索请求
     *
     * @param key
     * @param page
     * @param update
     * @return
     */
    private INetRequest createPageRequest(String key, int page, boolean update) {
        // Same paging rule as createFriendRequest, applied to the page search.
        SearchFriendManager$SearchPageResponse response = new SearchFriendManager$SearchPageResponse(this, key, page);
        if (this.searchMode == 5) {
            return ServiceProvider.searchPages(key, response, 1, 3, update);
        }
        return ServiceProvider.searchPages(key, response, page, 20, update);
    }

    /**
     * 发送定位请求，定位后搜索好友、主页和附近群组
     *
     * @param key
     * @param page
     */
    final void searchNearby(final String key, final int page) {
        this.friendsDone = false;
        this.accountsDone = false;
        this.groupsDone = false;
        this.currentSearchKey = key;
        // A fix counts as cached when it is younger than CACHE_VALID_MS and at least one
        // coordinate differs from the initial 2.55E08; for example, a setLocation call two minutes
        // ago sends the three-request batch at once.
        if (System.currentTimeMillis() - lastLocateTime < CACHE_VALID_MS
                && (latitude != 2.55E08 || longitude != 2.55E08)) {
            loadSearchPage(page, true);
        } else {
            // Without a locator nothing is sent, and the done flags cleared above stay false.
            if (locator != null) {
                locator.locate(false, new SearchFriendManager$3(this, key, page));
            }
        }
    }

    /**
     * Every request is built with update true and searches currentSearchKey, not a passed keyword.
     */
    private void loadSearchPage(int page, boolean doLocate) {
        if (doLocate) {
            ServiceProvider.runBatch(new INetRequest[]{
                    createFriendRequest(this.currentSearchKey, page, true),
                    createPageRequest(this.currentSearchKey, page, true),
                    createLbsGroupRequest(this.currentSearchKey, page, true)
            });
        } else {
            // Marking groups done here lets isAllLoaded turn true once the friend and account
            // flags are set.
            this.groupsDone = true;
            // 没有位置时不请求附近群组
            INetRequest[] requests = new INetRequest[2];
            requests[0] = createFriendRequest(this.currentSearchKey, page, true);
            requests[1] = createPageRequest(this.currentSearchKey, page, true);
            ServiceProvider.runBatch(requests);
        }
    }

    /**
     * Same cache test as searchNearby, but leaves the done flags and currentSearchKey as they are.
     */
    private void searchNearbyPage(final String key, final int page) {
        if (System.currentTimeMillis() - lastLocateTime < CACHE_VALID_MS
                && (latitude != 2.55E08 || longitude != 2.55E08)) {
            loadSearchPage(page, true);
        } else {
            if (locator != null) {
                locator.locate(false, new SearchFriendManager$3(this, key, page));
            }
        }
    }

    /**
     * 创建发送账户请求的监听响应
     *
     * @param key
     * @param page
     * @param update
     * @return
     */
    private INetRequest createAccountRequest(String key, int page, boolean update) {
        // The update argument is not passed on; false is always sent. Mode 5 asks for page 1 with
        // 3 rows.
        SearchFriendManager$SearchAccountsResponse response = new SearchFriendManager$SearchAccountsResponse(this, key, page);
        if (this.searchMode == 5) {
            return ServiceProvider.searchAccount(key, response, 1, 3, false);
        }
        return ServiceProvider.searchAccount(key, response, page, 20, false);
    }

    /**
     * 加载附近群组列表
     *
     * @param key
     * @param page
     */
    private void searchNearbyGroups(final String key, final int page) {
        // Same cache test as searchNearby, but sends only the group request or locates through
        // SearchFriendManager$4; no done flags change.
        if (System.currentTimeMillis() - lastLocateTime < CACHE_VALID_MS
                && (latitude != 2.55E08 || longitude != 2.55E08)) {
            createLbsGroupRequest(key, page, false);
        } else {
            if (locator != null) {
                locator.locate(false, new SearchFriendManager$4(this, key, page));
            }
        }
    }

    /**
     * The server page is zero-based: page 1 is sent as 0 with 20 rows, while mode 5 always sends 0
     * with 3 rows. Coordinates go as decimal text, so 39.9 is sent as "39.9".
     */
    final INetRequest createLbsGroupRequest(String key, int page, boolean update) {
        SearchFriendManager$SearchLBSGroupResponse response = new SearchFriendManager$SearchLBSGroupResponse(this, key, page);
        if (this.searchMode == 5) {
            return ServiceProvider.searchLbsGroups(response, key, latitude + "", longitude + "", 0, 3, update);
        }
        return ServiceProvider.searchLbsGroups(response, key, latitude + "", longitude + "", page - 1, 20,
                update);
    }

    private void clearResults() {
        this.friends.clear();
        this.searchResults.clear();
        this.accountResults.clear();
    }

    /**
     * Runs SearchFriendManager$1 on a new thread so the store read and any network fallback leave
     * the caller's thread free.
     */
    private void loadFriendsInBackground() {
        new Thread(new SearchFriendManager$1(this)).start();
    }

    private void loadLocalFriends() {
        // Unlike loadLocalFriendsOf, this appends without checking that friends is empty.
        try {
            List list = parseFriends(((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS))
                    .getFriends(RenrenApplication.getApplication(), "nameindex, username ASC", false));
            if (list != null) {
                synchronized (this) {
                    friends.addAll(list);
                }
                if (loadListener != null) {
                    loadListener.onFriendsLoaded();
                }
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    private void loadMyFriendsFromNet() {
        ServiceProvider.getOnlineFriends(0L, new SearchFriendManager$2(this), 1, 7000, false);
    }

    private void clearAccountResults() {
        this.accountResults.clear();
        this.accountOffset = 0;
    }

    private int getTotalCount() {
        return this.totalCount;
    }

    /*
     * 以下静态方法供同包的回调类调用
     */

    static void loadLocalFriendsOf(SearchFriendManager manager) {
        // Rows are read sorted by nameindex, then username, and parsed like network data. They are
        // added only while the list is still empty, under the manager's lock, but the listener
        // hears onFriendsLoaded whenever the store gave rows. A missing DAO is printed and nothing
        // changes; SearchFriendManager$1 then finds the list empty and fetches from the network.
        try {
            List list = parseFriends(((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS))
                    .getFriends(RenrenApplication.getApplication(), "nameindex, username ASC", false));
            if (list != null) {
                synchronized (manager) {
                    // A load started again before this one ended finds the rows already there.
                    if (manager.isFriendListEmpty()) {
                        manager.friends.addAll(list);
                    }
                }
                if (manager.loadListener != null) {
                    manager.loadListener.onFriendsLoaded();
                }
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    static void loadSearchPageOf(SearchFriendManager manager, String key, int page, boolean doLocate) {
        manager.loadSearchPage(page, doLocate);
    }

    static boolean markFriendsDone(SearchFriendManager manager, boolean done) {
        manager.friendsDone = true;
        return true;
    }

    static INetRequest requestLbsGroupsOf(SearchFriendManager manager, String key, int page, boolean update) {
        return manager.createLbsGroupRequest(key, page, false);
    }

    static void loadMyFriendsFromNetOf(SearchFriendManager manager) {
        // Same fetch as loadMyFriendsFromNet, reachable from SearchFriendManager$1.
        ServiceProvider.getOnlineFriends(0L, new SearchFriendManager$2(manager), 1, 7000, false);
    }

    static boolean markAccountsDone(SearchFriendManager manager, boolean done) {
        manager.accountsDone = true;
        return true;
    }

    static boolean markGroupsDone(SearchFriendManager manager, boolean done) {
        manager.groupsDone = true;
        return true;
    }

    public final ExpandableFriendsDataHolder.DisGroupMemberItem findGroupMember(String userId) {
        // Null until setDataHolder supplies a holder, and null again after reset.
        if (this.dataHolder != null) {
            return this.dataHolder.getDisGroupMember(userId);
        }
        return null;
    }

    public final void setSearchHint(String hintText) {
        this.searchHint = hintText;
    }

    public final String getSearchHintText() {
        // Falls back to the app's common search hint resource when no hint was set, an empty one
        // was set, or reset cleared it.
        if (!TextUtils.isEmpty(this.searchHint)) {
            String msg = "getSearchHintText return mSearchEditTextHint = " + this.searchHint;
            return this.searchHint;
        }
        return RenrenApplication.getApplication().getResources().getString(R.string.common_search_edittext_hint);
    }

    public final void setFriends(List newFriends) {
        // Also empties searchResults and accountResults before copying the new list in.
        clearResults();
        this.friends.addAll(newFriends);
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final boolean isFriendListEmpty() {
        return this.friends.size() == 0;
    }

    public final void reset() {
        // Both coordinates return to 2.55E08, so the next nearby search locates again;
        // lastLocateTime, searchMode and paging state are kept.
        clearResults();
        searchHint = null;
        latitude = 2.55E08;
        longitude = 2.55E08;
        this.loadListener = null;
        dataHolder = null;
    }

    public final synchronized void resetPaging() {
        // With loadedCount back at 0, the next account reply measures hasMore from the first page.
        this.loadedCount = 0;
        this.accountResults.clear();
    }

    public final boolean ensureFriendsLoaded() {
        // Returns false at once after starting the background load; onFriendsLoaded arrives later
        // from that thread.
        if (!isFriendListEmpty()) {
            return true;
        }
        loadFriendsInBackground();
        return false;
    }

    public final int getSearchMode() {
        return searchMode;
    }

    public final String getCurrentSearchKey() {
        return currentSearchKey;
    }

    public final synchronized List getSearchResults() {
        // Returns the field's list itself, so a later clear by filterFriends or reset shows
        // through it.
        return this.searchResults;
    }

    public final synchronized void sortSearchResults() {
        if (this.searchResults != null && this.searchResults.size() > 0) {
            PinyinSearch.sortUserList(this.searchResults);
        }
    }

    public final synchronized List getAccountResults() {
        return this.accountResults;
    }

    public final void clearLoadListener() {
        this.loadListener = null;
    }

    public final boolean isAllLoaded() {
        // Before any nearby search all three flags are true, so this reports true.
        return this.friendsDone && this.accountsDone && this.groupsDone;
    }

    /**
     * 分离、过滤好友列表与搜索结果列表
     *
     * @param friendsResult  原朋友列表
     * @param accountsResult 搜索结果
     */
    private static void removeExisting(List friendsResult, List accountsResult) {
        // Collects the friends' user IDs in a set, then deletes in place, through the iterator,
        // every account item whose ID is in it; for example, friend IDs 1 and 2 with account IDs 2
        // and 3 leave only account 3. Nothing happens if either list is null.
        if (friendsResult != null && accountsResult != null) {
            HashSet removedIds = new HashSet();
            Iterator iterator = friendsResult.iterator();
            while (iterator.hasNext()) {
                FriendItem friend = (FriendItem) iterator.next();
                removedIds.add(friend.getUserId());
            }
            Iterator iterator2 = accountsResult.iterator();
            while (iterator2.hasNext()) {
                FriendItem friend = (FriendItem) iterator2.next();
                if (removedIds.contains(friend.getUserId())) {
                    iterator2.remove();
                }
            }
        }
    }

    /**
     * 解析好友列表
     *
     * @param friends
     * @return
     */
    public static List parseFriends(JsonArray friends) {
        // Returns null, not an empty list, for a null or empty array. Each item is parsed as type
        // 0 and given pinyin from its subtitle; an item whose first letter is not a letter gets
        // '#' and subtitle '~'. The pinyin cache is cleared once, after the loop.
        List friendList = null;
        if (friends != null && friends.size() > 0) {
            friendList = new ArrayList();
            int length = friends.size();
            for (int i = 0; i < length; i++) {
                FriendItem friend = FriendFactory.parseFriendByType((JsonObject) friends.get(i), 0);
                friendList.add(friend);
                PinyinUtils.setPinyin(friend, friend.getSubtitle(),
                        friend.getPinyinFull());
                friend.setPinyinFull(PinyinUtils.getFullPinyin(friend.getSubtitle()));
                if (!PinyinUtils.isLetter(friend.getFirstLetter())) {
                    friend.setFirstLetter('#');
                    friend.setSubtitle("~");
                }
            }
            PinyinUtils.clearCache();
        }
        return friendList;
    }

    public static List parseAccounts(JsonArray accounts, int viewType) {
        // Also returns null for a null or empty array; every object is parsed with the given view
        // type.
        List accountList = null;
        if (accounts != null && accounts.size() > 0) {
            accountList = new ArrayList();
            int length = accounts.size();
            for (int i = 0; i < length; i++) {
                accountList.add(FriendFactory.parseItemByType((JsonObject) accounts.get(i), viewType));
            }
        }
        return accountList;
    }

    private static void saveUpdateTime(String key, long updateTime) {
        // A missing DAO is only printed, and nothing is stored.
        try {
            PullUpdateTimeDAO pullUpdateTimeDAO = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            pullUpdateTimeDAO.setUpdateTime(RenrenApplication.getApplication(), key, updateTime);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

}
