/*
 * Keeps one process-wide in-memory copy of the user's friend list and serves it to callers through
 * ILoadFriendListRequest callbacks. getFriendList tries three sources in order: the cached
 * friendItems, the local friends table read through FriendsDAO, and a network search whose
 * response handler ($3) parses the JSON, saves it back to the table ($4) and fills the cache.
 * Successful loads end in setFriendList, which sorts by pinyin, drops friends without a title,
 * inserts letter header rows and rebuilds the group indexes. Concurrent network loads are
 * collapsed: callers queue in pendingRequests, a single fetch runs while requestInProgress is set,
 * and its response drains the queue.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.FriendsDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class MyFriendsDataManager {
	
	private static final String TAG = "MyFriendsDataManager";
	
	/**
	 * Sorted friends that have a title, with a header FriendItem (group flag 1) inserted before
	 * each letter group. It is package-visible so the response and DB-request classes can hand it
	 * to callbacks; setFriendList replaces it with a new list rather than editing it.
	 */
	ArrayList friendItems = new ArrayList();
	/**
	 * Sorted copy of every friend passed to setFriendList, including those removed from
	 * friendItems for a null title.
	 */
	private ArrayList allFriends = new ArrayList();
	/**
	 * Positions in friendItems where header rows sit, stored as decimal strings and parsed back
	 * with Integer.parseInt; groupTitles holds the matching header letter at the same index.
	 */
	private List groupStartIndexes = new ArrayList();
	private List groupTitles = new ArrayList();
	/**
	 * Maps each header position to a TreeMap from row position to the first character of that
	 * friend's title, with one entry per distinct character within the group.
	 */
	private Map groupSections = new TreeMap();
	/**
	 * Working map for the group that buildSectionIndex is scanning; it is copied into
	 * groupSections when the next group begins.
	 */
	private Map currentSection = new TreeMap();
	/**
	 * Callbacks waiting for the network load in flight; every outcome of the response polls the
	 * queue until it is empty.
	 */
	BlockingQueue pendingRequests = new LinkedBlockingDeque();
	/**
	 * True from the start of a network fetch until its response has been handled; the test-and-set
	 * in requestFriendList lets a single fetch run at a time.
	 */
	volatile boolean requestInProgress = false;
	/**
	 * Size of the list last given to setFriendList, counted before unnamed friends are removed.
	 */
	private int totalCount;
	private Context context = RenrenApplication.getApplication();
	private FriendsDAO friendsDAO;
	/**
	 * Timeout in milliseconds handed to ServiceProvider.searchPage.
	 */
	private static int timeoutMillis = 7000;
	
	private MyFriendsDataManager(){
		
	}	

	// 供单例持有类创建实例
	MyFriendsDataManager(byte ignored) {
		this();
	}
	
	/**
	 * @return 单例模式
	 */
	public static MyFriendsDataManager getInstance() {
		
		// The holder class is initialized, and the instance built, on the first call; class
		// initialization runs only once, so every caller receives the same object.
		return MyFriendsDataManager$FriendsDataManagerInstanceHolder.instance;
		
	}
	
	private INetRequest fetchFriendListFromNet(boolean isBatchRun) {		
		final String logString = "getFriendListFromNet isBatchRun = " + isBatchRun;
		requestInProgress = true;
		INetResponse response = new MyFriendsDataManager$3(this);
		
		return ServiceProvider.searchPage(Variables.userId, response, 1, timeoutMillis, isBatchRun);				
	}
	
	private void dispatchPendingRequests(JsonObject response) {
		while (pendingRequests != null && pendingRequests.size() > 0) {
			MyFriendsDataManager$ILoadFriendListRequest req = (MyFriendsDataManager$ILoadFriendListRequest) pendingRequests.poll();
			if (req != null) {
				req.onError(response);
			}
		}
	}


	/**
	 * Removes, in place, every item whose getTitle2() is null. Stepping i back after a removal
	 * re-checks the element that shifted into slot i, so adjacent nulls are both removed.
	 * Afterwards getTitle2() is non-null for each friend that buildSectionIndex reads.
	 */
	private static void removeUnnamedFriends(ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			if (((FriendItem) list.get(i)).getTitle2() == null) {
				list.remove(i);
				i--;
			}
		}
	}

	

	
	/**
	 * Rewrites the sorted list in place, inserting a header row before each run of friends that
	 * share a first letter, and rebuilds the group indexes. Each letter 'a' to 'z' forms its own
	 * group, titled in upper case; a non-letter friend that follows a letter friend starts a '#'
	 * group. For example, first letters a, a, b turn the list into [A header, a1, a2, B header,
	 * b1], with groupStartIndexes "0" and "3", groupTitles "A" and "B", and groupSections keyed 0
	 * (rows 1 and 2) and 3 (row 4), each recording only rows whose title character is new to the
	 * group.
	 */
	private void buildSectionIndex(ArrayList mFriendItems) {
		groupStartIndexes.clear();		
		groupTitles.clear();		
		groupSections.clear(); 
		currentSection.clear();
		// An empty list leaves every index empty; the code below reads the last element of
		// groupStartIndexes, so it needs at least one recorded group.
		if(mFriendItems.size()==0)
			return;
		FriendItem item;
        String	string;
		int n	=	0;
		Methods.trace("","--mFriendItems.size begin"+ mFriendItems.size());	
		for(int i = 0; i < mFriendItems.size(); i++)
		{
			
			// The first friend always gets a header inserted at index 0, which pushes that friend
			// to n = 1; the group start and title are recorded only when the friend's subtitle is
			// not "@".
			if(i == 0)
			{
				item = new FriendItem();
				item.markGroupFlag(1);
				if (('a' <= ((FriendItem)mFriendItems.get(i)).getFirstLetter() && ((FriendItem)mFriendItems.get(i)).getFirstLetter() <= 'z'))
				{
					item.setFirstLetter(Character.toUpperCase(((FriendItem)mFriendItems.get(i)).getFirstLetter()));

				} else {
					item.setFirstLetter('#');

				}
				
				item.setFirstLetter(Character.toUpperCase(((FriendItem)mFriendItems.get(i)).getFirstLetter()));
				if (!"@".equals(((FriendItem)mFriendItems.get(i)).getSubtitle()))
				{

					groupStartIndexes.add("" + i);
					groupTitles.add(String.valueOf(Character.toUpperCase(item.getFirstLetter())));
				}
				n = i+1;
				mFriendItems.add(i, item);
				if (!"@".equals(((FriendItem) mFriendItems.get(n)).getSubtitle())) {
					string = String.valueOf(((FriendItem) mFriendItems.get(n)).getTitle2().trim().charAt(0));
					if (!currentSection.containsValue(string)) {
						currentSection.put(n, string);
					}
					
				}
				// 跳过插入的分组标题和已处理的好友
				i = n;
				
			}
			else
			{
				// Later rows compare with the previous row, which is always a friend because every
				// header insertion moves i past the friend the header precedes.
				if ('a' <= ((FriendItem) mFriendItems.get(i)).getFirstLetter() && ((FriendItem)mFriendItems.get(i)).getFirstLetter() <= 'z') {
					// With the same letter as the previous friend, the row stays in the current
					// group, and its title character is recorded only if it is new to the group.
					if (((FriendItem) mFriendItems.get(i)).getFirstLetter() == ((FriendItem)mFriendItems.get(i-1)).getFirstLetter()) {
						string = String.valueOf(((FriendItem) mFriendItems.get(i)).getTitle2().trim().charAt(0));
						if (!currentSection.containsValue(string))
						{
							currentSection.put(i, string);
						}
						
					}else{
						// A new letter closes the current group: a copy of currentSection is filed
						// under the last recorded start, the header is inserted at i, and the
						// displaced friend, now at n = i + 1, opens the new group's section.
						item = new FriendItem();
						item.setFirstLetter(Character.toUpperCase(((FriendItem) mFriendItems.get(i)).getFirstLetter()));
						item.markGroupFlag(1);
						{
							Map temp = new TreeMap(currentSection);
							groupSections.put(Integer.parseInt(groupStartIndexes.get(groupStartIndexes.size() - 1).toString()), temp);
							currentSection.clear();	
													
							groupStartIndexes.add("" + i);
							groupTitles.add(String.valueOf(item.getFirstLetter()));
						}
						n = i+1;
						mFriendItems.add(i, item);
						string = String.valueOf(((FriendItem) mFriendItems.get(n)).getTitle2().trim().charAt(0));
						if (!currentSection.containsValue(string)) {
							currentSection.put(n, string);
						}
						i = n;
					}
				} else {
					// A non-letter after a letter friend starts the '#' group. Later non-letter
					// friends match neither test and simply join it; their title characters are
					// recorded only by the pass after the loop, which covers the last group.
					if (('a' <= ((FriendItem) mFriendItems.get(i-1)).getFirstLetter() && ((FriendItem)mFriendItems.get(i-1)).getFirstLetter() <= 'z')) {
						item = new FriendItem();
						item.setFirstLetter('#');
						item.markGroupFlag(1);
						{
							Map temp = new TreeMap(currentSection);
							groupSections.put(Integer.parseInt(groupStartIndexes.get(groupStartIndexes.size() - 1).toString()), temp);
							currentSection.clear();
							groupStartIndexes.add("" + i);
							groupTitles.add(String.valueOf(Character.toUpperCase(item.getFirstLetter())));
						}
						n = i+1;
						mFriendItems.add(i, item);
						i = n;
					}
				}
			}
			
		}
		// The last group is never followed by a header, so its rows, from just after its header to
		// the end, are indexed here, and its working map is filed directly rather than as a copy.
		int lastGroupStart = Integer.parseInt(groupStartIndexes.get(groupStartIndexes.size() - 1).toString());
		for(int j = (lastGroupStart + 1);j<mFriendItems.size();j++)
		{
			string = String.valueOf(((FriendItem) mFriendItems.get(j)).getTitle2().trim().charAt(0));
			if (!currentSection.containsValue(string)) {
				currentSection.put(j, string);
			}
		}
		groupSections.put(lastGroupStart, currentSection);
		Methods.trace("","--mFriendItems.size end"+ mFriendItems.size());	
		
        
	}

	/**
	 * Sorts the caller's list in place with the pinyin comparator in MyFriendsDataManager$1.
	 */
	private void sortFriends(List friends) {
		if (friends.size() != 0) {
			Collections.sort(friends, new MyFriendsDataManager$1(this));
		}

	}

	private void saveFriendsToDb(List friendList) {
		DBEvent.sendDbRequest(new MyFriendsDataManager$4(this, friendList));
		
	}
    
	/**
	 * 将请求加入等待队列
	 * @param req
	 */
	private void enqueueRequest(MyFriendsDataManager$ILoadFriendListRequest req) {
		if (req != null) {
			MyFriendsDataManager.this.pendingRequests.offer(req);
		}
	}
	
	/**
	 * 通知请求失败
	 */
	private void notifyPendingWithFailure() {
		while (pendingRequests != null && pendingRequests.size() > 0) {
			MyFriendsDataManager$ILoadFriendListRequest req = (MyFriendsDataManager$ILoadFriendListRequest) pendingRequests.poll();
			if (req != null) {
				req.onFailed();
			}
		}
	}
	
	/**
	 * 从本地数据库加载friends数据
	 * @param req
	 */
	private void loadFriendsForRequest(MyFriendsDataManager$ILoadFriendListRequest req) {
		if (loadFriendsFromLocal()) {
			if (req != null) {
				req.onLoaded(friendItems);
			}
		} else {
			if (req != null) {
				req.onFailed();
			}
		}
	}
	
	/**
	 * Falls back to the application object whenever the field is null.
	 */
	final Context getContext() {
		if (context == null) {
			context = RenrenApplication.getApplication();
		}
		return context;
	}
	
	/**
	 * Looks the DAO up once and caches it; a failed lookup throws NotFoundDAOException and leaves
	 * the field null, so the next call tries again.
	 */
	final FriendsDAO getFriendsDAO() throws NotFoundDAOException {
		if (friendsDAO == null) {
			friendsDAO = (FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS);
		}
		return friendsDAO;
	}

	
	/**
	 * 清除所有请求
	 */
	private void clearPendingRequests() {
		if (pendingRequests != null) {
			pendingRequests.clear();
		}
	}
	
	/**
	 * 通知friends请求成功
	 */
	private void notifyPendingWithFriends() {
		while (pendingRequests != null && pendingRequests.size() > 0) {
			MyFriendsDataManager$ILoadFriendListRequest req = (MyFriendsDataManager$ILoadFriendListRequest) pendingRequests.poll();
			if (req != null) {
               req.onLoaded(friendItems);
			}
		}
	}
	

	/**
	 * Reads the friends table ordered by nameindex and then username, parses it and installs it
	 * through setFriendList. Returns true only when at least one friend was parsed; a missing DAO
	 * or an empty table returns false and leaves the cache unchanged.
	 */
	final boolean loadFriendsFromLocal() {
		boolean result = false;
		JsonArray friendsJson = null;
		try {
			friendsJson = getFriendsDAO().getFriends(getContext(), "nameindex, username ASC", false);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		if (friendsJson != null && friendsJson.size() > 0) {
			List friendList = parseFriends(friendsJson);
			if (friendList != null && friendList.size() > 0) {
				setFriendList(friendList);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Queues req, then starts a network fetch only if none is running. The check and the set of
	 * requestInProgress happen together under this object's lock, so when two callers race, only
	 * one starts the fetch. That caller gets the INetRequest; every other caller gets null and is
	 * answered when the running fetch's response drains pendingRequests.
	 */
	public final INetRequest requestFriendList(MyFriendsDataManager$ILoadFriendListRequest req, boolean isBatchRun) {
		// The callback is queued before the check, so a caller that arrives while a fetch runs is
		// still answered by that fetch.
		if (req != null) {
			MyFriendsDataManager.this.pendingRequests.offer(req);
		}
		
		INetRequest resetRequest = null;
		boolean startLoad;
		synchronized (this) {
			startLoad = !requestInProgress;
			requestInProgress = true;
		}
		if (startLoad) {
			final String logString = "getFriendListFromNet isBatchRun = " + isBatchRun;
			requestInProgress = true;
			INetResponse response = new MyFriendsDataManager$3(this);
			
			resetRequest = ServiceProvider.searchPage(Variables.userId, response, 1, timeoutMillis, isBatchRun);				
			}		
		
		return resetRequest;
	}
	


	/**
	 * Builds FriendItem objects from the JSON array and fills in their pinyin fields; it touches
	 * the cache only on null input. Null input installs an empty list through setFriendList, which
	 * clears friendItems and the group indexes, and then returns null. Every element must be a
	 * JsonObject, and the array is cleared after the first pass, so callers cannot read it again.
	 */
	public final List parseFriends(JsonArray friendListItem) {
		List friendList = null;
		if (friendListItem == null) {
			setFriendList(new LinkedList());
			return friendList;
		} else {
			int size = friendListItem.size();
			friendList = new LinkedList();

			for (int i = 0; i < size; i++) {
				JsonObject value = (JsonObject) friendListItem.get(i);
				friendList.add(FriendFactory.parseFriendByType(value, 0));
			}
			friendListItem.clear();
			for (int i = 0; i < size; i++) {

				FriendItem friend = (FriendItem) friendList.get(i);

				PinyinUtils.fillPinyin(friend, friend.getSubtitle(), friend.getPinyinFull());
				String fullPinyin = PinyinUtils.getFullPinyin(friend.getSubtitle());

				friend.setPinyinFull(fullPinyin);
				// A first character that is not a letter files the friend under '#', outside the
				// 'a' to 'z' range that buildSectionIndex groups by letter.
				if (!PinyinUtils.isLetter(friend.getFirstLetter())) {
					friend.setFirstLetter('#');
					friend.setSubtitle("~");
				}
			}
			
			return friendList;
		}
	}


	/**
	 * Answers at once, on the calling thread, when the cache holds friends. Otherwise it posts a
	 * DB request ($2) that tries the local table and falls back to the network, so the callback
	 * runs later.
	 */
	public final void getFriendList(MyFriendsDataManager$ILoadFriendListRequest req) {
		if (friendItems == null || friendItems.size() <= 0) {
			DBEvent.sendDbRequest(new MyFriendsDataManager$2(this, req));
		} else {
			if (req != null) {
				req.onLoaded(friendItems);
			}
		}
	}
	
	/**
	 * Installs a new friend list: it sorts the given list in place, keeps a full copy in
	 * allFriends, and builds friendItems from a filtered copy with header rows inserted.
	 * totalCount counts every input friend, including those later dropped for a null title.
	 */
	public final void setFriendList(List in) {
		synchronized (friendItems) {
			totalCount = in.size();

			sortFriends(in);
			allFriends = new ArrayList(in);

			ArrayList filterAfterNameIndex = new ArrayList(in);

			removeUnnamedFriends(filterAfterNameIndex);

			buildSectionIndex(filterAfterNameIndex);

			friendItems = new ArrayList(filterAfterNameIndex);

			// Only the temporary list is cleared; friendItems was copied from it just before.
			filterAfterNameIndex.clear();
		}
	}
	
	/**
	 * Returns the live list; setFriendList replaces the field, so a reference held by a caller
	 * keeps the older data.
	 */
	public final List getAllFriends() {
		return allFriends;
	}
	
	/**
	 * Synchronous variant of getFriendList: it checks the cache first, then the local table on the
	 * calling thread. It never goes to the network and calls onFailed when both are empty.
	 */
	public final void loadFriends(MyFriendsDataManager$ILoadFriendListRequest req) {
		if (friendItems != null && friendItems.size() > 0) {
			if (req != null) {
				req.onLoaded(friendItems);
			}
		} else {
			if (loadFriendsFromLocal()) {
				if (req != null) {
					req.onLoaded(friendItems);
				}
			} else {
				if (req != null) {
					req.onFailed();
				}
			}
		}
	}
	
	public final int getTotalCount() {
		return totalCount;
	}
	
	/**
	 * True when the cache holds at least one row; header rows count as well, since they live in
	 * friendItems.
	 */
	public final boolean hasCachedFriends(MyFriendsDataManager$ILoadFriendListRequest req) {
		if (friendItems != null && friendItems.size() > 0) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * A non-empty cache answers true without a database query; otherwise the DAO decides, and a
	 * failed DAO lookup counts as having no local friends.
	 */
	public final boolean hasLocalFriends() {
		boolean result = true;
		if (friendItems == null || friendItems.size() <= 0) {
			try {
				if (!getFriendsDAO().isHasLocalFriends(getContext())) {
					result = false;
				}
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Returns the live map, not a copy; the next buildSectionIndex clears and refills it in front
	 * of any reader.
	 */
	public final Map getGroupSections() {
		synchronized (groupSections) {
			return groupSections;
		}
	}
	
	/**
	 * Returns the live list, which buildSectionIndex clears and refills.
	 */
	public final List getGroupStartIndexes() {
		synchronized (groupStartIndexes) {
			return groupStartIndexes;
		}

	}
	
	public final List getGroupTitles() {
		synchronized (groupTitles) {
			return groupTitles;
		}
		
	}
	

	/**
	 * Empties the cache and indexes and drops queued callbacks without calling any of them;
	 * allFriends, totalCount and requestInProgress keep their values.
	 */
	public final void clearAll() {
		synchronized (this) {			

			if (friendItems != null) {
				friendItems.clear();
			}
			if (groupStartIndexes != null) {
				groupStartIndexes.clear();
			}
			if (groupTitles != null) {
				groupTitles.clear();
			}
			if (currentSection != null) {
				currentSection.clear();
			}
			if (groupSections != null) {
				groupSections.clear();
			}
			if (pendingRequests != null) {
				pendingRequests.clear();
			}

		}

	}	
	
}
