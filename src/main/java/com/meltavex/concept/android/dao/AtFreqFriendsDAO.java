/*
 * Reads and writes the table of recently @-mentioned friends through the content resolver at
 * AtFreqFriendsModel's uri. isUidExistsInDB lets a caller choose between updateAtFriendsTime for a
 * known uid and the single-row insertFriends for a new one. Both single-row writes stamp the time
 * from now(), while the list insert keeps each item's own time. getFriends turns rows back into
 * JSON objects in whatever order the caller passes.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.model.AtFreqFriendsModel;
import com.meltavex.concept.android.model.AtFreqFriendsModel.AtFreqFriends;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 常@好友DAO层: friends recently @-mentioned, newest first. latestAtTime is the local time of the
 * last mention as yyyyMMddHHmmss, the same form AtFreqFriendsTools stamps on the items.
 */
public class AtFreqFriendsDAO implements DAO {

	private static AtFreqFriendsDAO instance = null;

	public static AtFreqFriendsDAO getInstance() {
		if (instance == null) {
			instance = new AtFreqFriendsDAO();
		}
		return instance;
	}

	private static long now() {
		// Uses the default time zone; because the digits run from year down to second, a later
		// time is always a larger number, so ordering by this column orders by time.
		return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
	}

	/**
	 * Rows as JSON objects with the keys FriendFactory reads (user_id, user_name, head_url,
	 * network, latestAtTime); withPinyin adds name_pinyin.
	 */
	public JsonArray getFriends(Context context, String orderBy, boolean withPinyin) {
		JsonArray friends = new JsonArray();
		Cursor cursor = null;
		try {
			// The projection order fixes the column indexes read below: 0 is uid through 5, the
			// latest time.
			cursor = context.getContentResolver().query(AtFreqFriendsModel.getInstance().getUri(),
					new String[] { AtFreqFriends.UID, AtFreqFriends.USER_NAME, AtFreqFriends.URL, AtFreqFriends.NETWORK,
							AtFreqFriends.NAMEPINYIN, AtFreqFriends.LATEST_AT_TIME }, null, null, orderBy);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					JsonObject friend = new JsonObject();
					friend.put("user_id", cursor.getLong(0));
					friend.put("user_name", cursor.getString(1));
					friend.put("head_url", cursor.getString(2));
					friend.put("network", cursor.getString(3));
					// The pinyin column is always fetched; only its copy into the JSON depends on
					// withPinyin.
					if (withPinyin) {
						friend.put("name_pinyin", cursor.getString(4));
					}
					// Stored as the yyyyMMddHHmmss number, not as milliseconds.
					friend.put("latestAtTime", cursor.getLong(5));
					friends.add(friend);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return friends;
	}

	public boolean isUidExistsInDB(Context context, long uid) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(AtFreqFriendsModel.getInstance().getUri(),
					new String[] { AtFreqFriends.UID }, AtFreqFriends.UID + "=?", new String[] { String.valueOf(uid) }, null);
			// Counts matching rows; a null cursor counts as absent.
			return cursor != null && cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void updateAtFriendsTime(Context context, long uid) {
		ContentValues values = new ContentValues();
		values.put(AtFreqFriends.LATEST_AT_TIME, now());
		// Only the time column changes; a uid with no row stays absent, since nothing is inserted
		// here.
		context.getContentResolver().update(AtFreqFriendsModel.getInstance().getUri(), values,
				AtFreqFriends.UID + "=?", new String[] { String.valueOf(uid) });
	}

	public void insertFriends(Context context, long uid, String headUrl, String name) {
		ContentValues values = new ContentValues();
		values.put(AtFreqFriends.UID, uid);
		values.put(AtFreqFriends.URL, headUrl);
		values.put(AtFreqFriends.USER_NAME, name);
		// Network and pinyin are left unset by this insert.
		values.put(AtFreqFriends.LATEST_AT_TIME, now());
		context.getContentResolver().insert(AtFreqFriendsModel.getInstance().getUri(), values);
	}

	/**
	 * Inserts FriendItem entries with their own latest time; other entries are skipped.
	 */
	public void insertFriends(List friends, Context context) {
		// A null list does nothing; each FriendItem then gets its own insert call, not one bulk
		// insert.
		if (friends == null) {
			return;
		}
		for (Object obj : friends) {
			if (!(obj instanceof FriendItem)) {
				continue;
			}
			FriendItem friend = (FriendItem) obj;
			ContentValues values = new ContentValues();
			values.put(AtFreqFriends.UID, friend.getUserId());
			values.put(AtFreqFriends.USER_NAME, friend.getTitle2());
			values.put(AtFreqFriends.URL, friend.getTitle());
			values.put(AtFreqFriends.NETWORK, friend.getLetterIndex());
			values.put(AtFreqFriends.NAMEPINYIN, friend.getPinyinFull());
			// Keeps the item's own time instead of now(), so the stored order follows the items'
			// times.
			values.put(AtFreqFriends.LATEST_AT_TIME, friend.getLatestTime());
			context.getContentResolver().insert(AtFreqFriendsModel.getInstance().getUri(), values);
		}
	}

	public void clearFriendsList(Context context) {
		context.getContentResolver().delete(AtFreqFriendsModel.getInstance().getUri(), null, null);
	}

	public void clearAll(Context context) {
		// The friend table is the only data this DAO holds, so clearing it clears everything.
		clearFriendsList(context);
	}
}
