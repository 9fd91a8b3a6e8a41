/*
 * Turns friend-related news from the server into NewsFriendItem entries, keeps
 * NewFriendsFragment's static lists and id set current, and writes the changes to the friend news
 * database. buildFriendItem fills an item for types 256 and 581 and leaves other types with
 * default fields. saveFriendsNews walks news_list from the end to the start. Items for unseen
 * owners go to the front of newsFriendItems, and entries for known owners whose state is not 0 are
 * replaced. New items are inserted in one batch and replaced ones are updated one by one, while
 * getToAddCount separately adjusts the unread-friend table for one entry and reports the net
 * change.
 */
package com.meltavex.concept.android.news;

import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.NewsFriendDAO;
import com.meltavex.concept.android.dao.UnReadNewsFriendDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.friends.FriendFactory;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.friends.NewFriendsFragment;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

public class ProcessFriendsNewsDataHelper {

	private static ProcessFriendsNewsDataHelper instance;
	private static final String logTag = "ProcessFriendsNewsDataHelper";

	public static ProcessFriendsNewsDataHelper getInstance() {

		if (instance == null) {
			instance = new ProcessFriendsNewsDataHelper();
		}
		return instance;
	}

	/**
	 * Returns rows inserted minus rows deleted for the entry's user id, counting only positive
	 * results: one old row replaced by one new gives 0, and a first sighting gives 1. A
	 * NotFoundDAOException ends the work early and returns the count reached so far.
	 */
	public static int getToAddCount(JsonObject jo) {

		FriendItem friendNewsItem = FriendFactory.parseNewFriend(jo);
		int delCount = 0;
		int toAddCount = 0;
		try {

			DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.UNREAD_NEWS_FRIEND);
			delCount = UnReadNewsFriendDAO.deleteUnReadNewsFriendByUserId(
			        RenrenApplication.getApplication(),
			        friendNewsItem.getUserId());
			if (delCount > 0) {
				toAddCount -= delCount;
			}
			Methods.trace(logTag, "delCount = " + delCount);
			int addCount = UnReadNewsFriendDAO.insertUnReadNewsFriend(
			        RenrenApplication.getApplication(),
			                friendNewsItem.getUserId());
			if (addCount > 0) {
				toAddCount += addCount;
			}
		} catch (NotFoundDAOException e1) {
			e1.printStackTrace();
		}
		Methods.trace(logTag, "toAddCount = " + toAddCount);

		return toAddCount;
	}

	private static NewsFriendItem buildFriendItem(JsonObject jo) {

		NewsFriendItem item = new NewsFriendItem();
		int level = (int) jo.getNum("type");
		long uid = NewsFactory.getNewsId(jo);
		long newsTime = jo.getNum("time");

		// Type 256 takes its text fields from FriendFactory.parseNewFriend, uses the shared count
		// as source id and the friend's user id as owner id, and stores the NewsFactory.getNewsId
		// value as userId.
		if (level == 256) {
			FriendItem friendNewsItem = FriendFactory.parseNewFriend(jo);
			item.setUserId(uid);
			item.setState(0);
			item.setSummary(friendNewsItem.getDescription());
			item.setSourceId(0L + friendNewsItem.getSharedCount());
			item.setOwnerId(friendNewsItem.getUserId());
			item.setTitle(friendNewsItem.getTitle2());
			item.setContent(friendNewsItem.getTitle());
			item.setLevel(256);
			item.setTimestamp(newsTime);
		} else if (level == 581) {
			item.setUserId(uid);
			item.setState(0);
			item.setSummary(jo.getString("title") == null ? "" : jo.getString("title"));
			item.setSourceId(0L);
			item.setOwnerId(Long.parseLong(NewsFactory.arrayToString(jo
			        .getJsonArray("user_id"))));
			item.setTitle(NewsFactory.arrayToString(jo.getJsonArray("user_name")));
			if (TextUtils.isEmpty(item.getTitle())) {
				item.setTitle(RenrenApplication.getApplication().getResources()
				        .getString(R.string.no_name));
			}
			item.setContent(NewsFactory.arrayToString(jo.getJsonArray("head_url")));
			item.setLevel(581);
			item.setTimestamp(newsTime);
		}
		// Runs for every type, so syncEndTime ends as the largest time seen.
		if (Variables.syncEndTime < newsTime) {
			Variables.syncEndTime = newsTime;
		}
		return item;
	}

	public final void saveFriendsNews(JsonObject friendsNewsObj) {
		synchronized (this) {
			if (friendsNewsObj.size() > 0) {
				JsonArray newsList = friendsNewsObj.getJsonArray("news_list");
				if (newsList != null && newsList.size() > 0) {
					int size = newsList.size();
					// buildFriendItem reads from this copied array, while newsObj from the list
					// supplies the id for index 0.
					JsonObject[] jsonNewsArr = new JsonObject[size];
					newsList.copyInto(jsonNewsArr);
					ArrayList<NewsFriendItem> newItems = new ArrayList<NewsFriendItem>();

					// 已经通过推荐加好友，可是好友申请没有处理的,需要更新数据库
					ArrayList<NewsFriendItem> updateItems = new ArrayList<NewsFriendItem>();
					// Walking from the last entry to the first while adding at index 0 keeps the
					// payload's order: for [A, B], B goes in first and A then goes in front of it.
					for (int i = size - 1; i >= 0; i--) {
						JsonObject newsObj = (JsonObject) newsList.get(i);
						// Index 0 is processed last, so its first id is the one setUserLongB
						// stores.
						if (i == 0) {
							JsonArray longArray = newsObj.getJsonArray("id");
							if (longArray != null && longArray.size() > 0) {
								JsonNum jn = (JsonNum) longArray.get(0);
								SettingManager.getInstance().setUserLongB(
								        Long.parseLong(jn.toString()));
							}

						}
						NewsFriendItem item = ProcessFriendsNewsDataHelper
						        .buildFriendItem(jsonNewsArr[i]);
						// Every type 581 item is appended to recommendItems, whether or not its
						// owner is already known.
						if (item.getLevel() == 581) {
							NewFriendsFragment.recommendItems.add(item);
						}
						// For a known owner, only the first entry with that owner and a non-zero
						// state is replaced and queued for a database update; if every match has
						// state 0, the item is dropped.
						if (NewFriendsFragment.newsFriendIds.contains(item
						        .getOwnerId())) {
							int len = NewFriendsFragment.newsFriendItems.size();
							for (int k = 0; k < len; k++) {
								NewsFriendItem nfi = new NewsFriendItem();
								nfi = NewFriendsFragment.newsFriendItems.get(k);
								if (item.getOwnerId()
								        .equals(nfi.getOwnerId())
								        && nfi.getState() != 0) {
									updateItems.add(item);
									NewFriendsFragment.newsFriendItems.set(
									        k, item);
									break;
								}

							}
						} else {
							NewFriendsFragment.newsFriendItems.add(0, item);
							newItems.add(item);
							NewFriendsFragment.newsFriendIds
							        .add(item.getOwnerId());
						}
					}
					// A failed batch insert is only printed; the in-memory lists keep the new
					// items either way.
					if (newItems.size() > 0) {
						NewsFriendDAO dao;
						try {
							dao = (NewsFriendDAO) DAOFactory.getInstance()
							        .getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
							dao.insertNewsFriends(newItems,
							        RenrenApplication.getApplication());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					// 对于更新的项目进行数据库更新
					if (updateItems.size() > 0) {
						Iterator<NewsFriendItem> iterator = updateItems
						        .iterator();
						while (iterator.hasNext()) {

							NewsFriendItem item = iterator.next();
							// Each update catches only NotFoundDAOException, so one missing DAO
							// does not stop later updates, while any other exception leaves the
							// method.
							try {
								NewsFriendDAO dao = (NewsFriendDAO) DAOFactory
								        .getInstance().getDAO(
								                DAOFactory.DAOTYPE.NEWS_FRIEND);
								dao.updateStatusById(
								        RenrenApplication.getApplication(), item);
							} catch (NotFoundDAOException e) {

								e.printStackTrace();
							}
						}
					}

				}
			}
		}
	}

}
