/*
 * Stores the local friend list in the table at FriendsModel's uri and reads it back. insertFriends
 * maps FriendItem objects to rows in one bulk insert, and getFriends turns rows back into JSON
 * objects marked as friends. The other methods look up one uid, all ids or whether any row exists,
 * and delete one or all rows. Each query closes its cursor in a finally block, also on early
 * returns.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.model.FriendsModel;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.List;

/**
 * 本地好友表DAO层: one row per friend (uid, name, head url, network, pinyin, index letter).
 * Rows are read back as the same JSON objects the friend list request returns, so
 * FriendFactory.parseFriendByType can parse both.
 */
public class FriendsDAO implements DAO {

	/**
	 * Column names shared by every projection, selection and insert here; they must match the
	 * table behind FriendsModel's uri.
	 */
	public static final String UID = "uid";
	public static final String USER_NAME = "username";
	public static final String HEAD_URL = "headurl";
	public static final String NETWORK = "network";
	public static final String NAME_PINYIN = "namepinyin";
	public static final String NAME_INDEX = "nameindex";

	private static FriendsDAO instance = null;

	public static FriendsDAO getInstance() {
		if (instance == null) {
			instance = new FriendsDAO();
		}
		return instance;
	}

	/**
	 * 读取本地好友, 按 orderBy 排序. withPinyin also returns the stored full pinyin as name_pinyin.
	 */
	public JsonArray getFriends(Context context, String orderBy, boolean withPinyin) {
		JsonArray friends = new JsonArray();
		Cursor cursor = null;
		try {
			// The projection order fixes the column indexes 0 to 5 read below.
			cursor = context.getContentResolver().query(FriendsModel.getInstance().getUri(),
					new String[] { UID, USER_NAME, HEAD_URL, NETWORK, NAME_PINYIN, NAME_INDEX }, null, null, orderBy);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					JsonObject friend = new JsonObject();
					friend.put("user_id", cursor.getLong(0));
					friend.put("user_name", cursor.getString(1));
					friend.put("head_url", cursor.getString(2));
					friend.put("network", cursor.getString(3));
					if (withPinyin) {
						friend.put("name_pinyin", cursor.getString(4));
					}
					// The stored index column goes out under the key index.
					friend.put("index", cursor.getString(5));
					// Each local row is a friend, so the flag is set without reading a column, as
					// a long like user_id.
					friend.put("is_friend", 1L);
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

	public boolean isHasLocalFriends(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(FriendsModel.getInstance().getUri(),
					new String[] { UID }, null, null, null);
			// Fetches every uid only to count them; a null cursor counts as no friends.
			return cursor != null && cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 删除所有本地好友
	 */
	public void clearFriendsList(Context context) {
		context.getContentResolver().delete(FriendsModel.getInstance().getUri(), null, null);
	}

	/**
	 * Inserts FriendItem entries; other entries are skipped.
	 */
	public void insertFriends(List friends, Context context) {
		// A null or empty list returns before any provider call.
		if (friends == null || friends.size() == 0) {
			return;
		}
		// Sized for every entry; skipped non-FriendItem entries leave unfilled slots at the end.
		ContentValues[] rows = new ContentValues[friends.size()];
		int count = 0;
		for (Object obj : friends) {
			if (!(obj instanceof FriendItem)) {
				continue;
			}
			FriendItem friend = (FriendItem) obj;
			ContentValues values = new ContentValues();
			values.put(UID, friend.getUserId());
			values.put(USER_NAME, friend.getTitle2());
			values.put(HEAD_URL, friend.getTitle());
			values.put(NETWORK, friend.getLetterIndex());
			values.put(NAME_PINYIN, friend.getPinyinFull());
			values.put(NAME_INDEX, friend.getSubtitle());
			rows[count++] = values;
		}
		// Trims those slots so bulkInsert gets no null rows: 5 entries of which 2 are not
		// FriendItem give count 3 and a 3-row array.
		if (count < rows.length) {
			ContentValues[] filled = new ContentValues[count];
			System.arraycopy(rows, 0, filled, 0, count);
			rows = filled;
		}
		context.getContentResolver().bulkInsert(FriendsModel.getInstance().getUri(), rows);
	}

	public void deleteByUid(Context context, long uid) {
		// The uid goes in as a bound argument, as its decimal string.
		context.getContentResolver().delete(FriendsModel.getInstance().getUri(), UID + "=?",
				new String[] { String.valueOf(uid) });
	}

	/**
	 * @return {name, headUrl} of a local friend, or null if the uid is not a local friend
	 */
	public static String[] getNameAndHeadUrlByUid(Context context, long uid) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(FriendsModel.getInstance().getUri(),
					new String[] { USER_NAME, HEAD_URL }, UID + "=?", new String[] { String.valueOf(uid) }, null);
			// If several rows share the uid, only the first one read is used.
			if (cursor != null && cursor.moveToFirst()) {
				return new String[] { cursor.getString(0), cursor.getString(1) };
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public long[] getFriendIds(Context context) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(FriendsModel.getInstance().getUri(), new String[] { UID }, null, null, null);
			if (cursor == null) {
				return new long[0];
			}
			// Sized from the row count up front, so the loop fills the array exactly.
			long[] ids = new long[cursor.getCount()];
			int i = 0;
			while (cursor.moveToNext()) {
				ids[i++] = cursor.getLong(0);
			}
			return ids;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
