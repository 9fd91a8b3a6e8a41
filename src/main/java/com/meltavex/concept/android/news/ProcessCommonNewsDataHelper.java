/*
 * Merges a server payload of common news into LocalMessageHelper's static cache and id set, then
 * mirrors the change in the news database. Items are read from the end of news_list to the start,
 * skipping known ids, unhandled types and types 1031 or 1032 whose source_type isPhotoOrDoingType
 * rejects. Each accepted item is placed in the time-ordered cache. Extra ids carried by a merged
 * item are removed from the cache with their notifications, then deleted from the database before
 * the new items are inserted. Calls are serialized on the singleton, while the cache and id set
 * are locked on their own objects.
 */
package com.meltavex.concept.android.news;

import android.content.Context;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.NewsDAO;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class ProcessCommonNewsDataHelper {

	private static ProcessCommonNewsDataHelper instance;
	private static String logTag = "ProcessCommonNewsDataHelperLog";

	public static ProcessCommonNewsDataHelper getInstance() {

		if (instance == null) {
			instance = new ProcessCommonNewsDataHelper();
		}
		return instance;
	}

	public final void saveCommonNews(JsonObject friendsNewsObj, Context context) {
		synchronized (this) {
			if (friendsNewsObj.size() > 0) {
				JsonArray newsList = friendsNewsObj.getJsonArray("news_list");
				if (newsList != null) {
					Methods.trace(logTag,
					        "-----------newsList :  " + newsList.toJsonString());

				}
				if (newsList != null && newsList.size() > 0) {
					int size = newsList.size();
					ArrayList<NewsItem> newItems = new ArrayList<NewsItem>();
					StringBuffer newsIds = new StringBuffer("");
					Set<Long> commonNewsIds = new HashSet<Long>();
					for (int i = size - 1; i >= 0; i--) {
						// Uses the first element of the item's id array as its id; a non-numeric
						// value throws NumberFormatException out of the method, since only the
						// database calls sit inside a try.
						long nid = Long.parseLong(String
						        .valueOf(((JsonObject) newsList.get(i)).getJsonArray("id")
						                .get(0)));
						// Creates the static collections on first use, so the checks below never
						// see null.
						if (LocalMessageHelper.newsIdSet == null) {
							LocalMessageHelper.newsIdSet = new HashSet<Long>();
						}
						if (LocalMessageHelper.newsCache == null) {
							LocalMessageHelper.newsCache = new Vector<NewsItem>();
						}
						if (LocalMessageHelper.newsIdSet.contains(nid)) {
							continue;
						}
						JsonObject newsObj = (JsonObject) newsList.get(i);
						int type = (int) newsObj.getNum("type");
						// Skip news types that are not handled here
						if (!(type <= 300000 || NewsConstant.isSpecialType(type))) {
							continue;
						}
						if (type == 1031 || type == 1032) {
							if (!NewsConstant
							        .isPhotoOrDoingType(newsObj
							                .getString("source_type"))) {
								continue;
							}
						}
						long time = newsObj.getNum("time");
						// syncStartTime only moves forward, ending as the largest of its old value
						// and the times of items that got this far.
						if (Variables.syncStartTime < time) {
							Variables.syncStartTime = time;
						}

						// Because the loop runs backwards, index 0 is handled last, and its first
						// id is the one stored with setUserLongA.
						if (i == 0) {
							JsonArray longArray = newsObj.getJsonArray("id");
							if (longArray != null && longArray.size() > 0) {
								JsonNum jn = (JsonNum) longArray.get(0);
								SettingManager.getInstance().setUserLongA(
								        Long.parseLong(jn.stringValue()));
							}

						}

						// Further ids of a merged news item are removed from cache and database
						JsonArray numArr = newsObj.getJsonArray("id");
						// For ids [7, 8, 9] this appends "8,9," to newsIds and adds 8 and 9 to
						// commonNewsIds; the trailing comma is removed after the loop.
						if (numArr.size() > 1) {
							for (int j = 1; j < numArr.size(); j++) {
								long newsId = Long.parseLong(numArr.get(j).toString());
								newsIds.append(newsId).append(",");
								commonNewsIds.add(newsId);
							}
						}

						NewsItem item = NewsFactory.parseNewsItem(newsObj);
						newItems.add(item);
						synchronized (LocalMessageHelper.newsCache) {
							int len = LocalMessageHelper.newsCache.size();
							if (len > 0) {
								// Keeps the cache ascending by time: scanning from the end, the
								// item goes just after the first entry older than it. With times
								// [10, 20, 30], an item at 25 lands at index 2. An item at 20 goes
								// in before the existing 20, since the comparison is strict.
								for (int j = len - 1; j >= 0; j--) {
									if (item.getTime() > ((NewsItem) LocalMessageHelper.newsCache
									        .get(j)).getTime()) {
										LocalMessageHelper.newsCache.add(
										        j + 1, item);
										break;
									}
								}
							}

							// When no cached entry is older, or the cache is empty, the loop
							// inserted nothing and the item goes to index 0.
							if (!LocalMessageHelper.newsCache.contains(item)) {
								LocalMessageHelper.newsCache.add(0, item);
							}
						}
						synchronized (LocalMessageHelper.newsIdSet) {
							LocalMessageHelper.newsIdSet.add(item.getId());
						}
						// The cache is trimmed after every accepted item, not once after the loop.
						LocalMessageHelper.getInstance().trimNewsCache();
					}

					// A non-empty id set means the buffer ends with a comma to drop.
					if (commonNewsIds.size() > 0) {
						newsIds.deleteCharAt(newsIds.length() - 1);
					}

					synchronized (LocalMessageHelper.newsCache) {
					if (LocalMessageHelper.newsCache.size() > 0) {

						Iterator<NewsItem> resultIterator = LocalMessageHelper.newsCache
						        .iterator();
						while (resultIterator.hasNext()) {
							NewsItem delItem = resultIterator.next();
							if (commonNewsIds.contains(delItem.getId())) {

								// The notification id is the news id cast to int, which keeps only
								// its low 32 bits.
								MessageFragment.notificationManager
								        .cancel((int) delItem.getId());
								resultIterator.remove();
								synchronized (LocalMessageHelper.newsIdSet) {
									LocalMessageHelper.newsIdSet.remove(delItem
									        .getId());
								}

							}
						}
					}
					}

					NewsDAO dao;
					try {
						// Deletion of merged ids runs before insertion of the new items; an
						// exception from either is printed and stops the remaining database work.
						dao = (NewsDAO) DAOFactory.getInstance().getDAO(
						        DAOFactory.DAOTYPE.NEWS);
						dao.deleteNewsById(context, newsIds.toString());
						dao = (NewsDAO) DAOFactory.getInstance().getDAO(
						        DAOFactory.DAOTYPE.NEWS);
						dao.insertNews(newItems, context);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		}
	}
}
