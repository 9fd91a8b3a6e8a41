package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.model.AtFreqFriendsModel;
import com.meltavex.concept.android.model.AtFreqFriendsModel.AtFreqFriends;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Friends the user mentions (@) most often, newest mention first. Rows come back with the keys of
 * a friend reply (user_id, user_name, head_url, network, name_pinyin, latestAtTime).
 */
public class AtFreqFriendsDAO implements DAO {

    public void clearAll(Context context) {
        clearFriendsList(context);
    }

    public void clearFriendsList(Context context) {
        context.getContentResolver().delete(AtFreqFriendsModel.getInstance().getUri(), null, null);
    }

    public void insertFriends(List friends, Context context) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (Iterator it = friends.iterator(); it.hasNext(); ) {
            Object next = it.next();
            if (next instanceof FriendItem) {
                FriendItem item = (FriendItem) next;
                ContentValues values = new ContentValues();
                values.put(AtFreqFriends.UID, item.getUserId());
                values.put(AtFreqFriends.USER_NAME, item.getTitle2());
                values.put(AtFreqFriends.URL, item.getTitle());
                values.put(AtFreqFriends.NETWORK, item.getLetterIndex());
                values.put(AtFreqFriends.NAMEPINYIN, item.isReady());
                values.put(AtFreqFriends.LATEST_AT_TIME, item.getLatestTime());
                rows.add(values);
            }
        }
        context.getContentResolver().bulkInsert(AtFreqFriendsModel.getInstance().getUri(),
                rows.toArray(new ContentValues[rows.size()]));
    }

    public void insertFriends(Context context, long uid, String headUrl, String name) {
        ContentValues values = new ContentValues();
        values.put(AtFreqFriends.UID, uid);
        values.put(AtFreqFriends.USER_NAME, name);
        values.put(AtFreqFriends.URL, headUrl);
        values.put(AtFreqFriends.LATEST_AT_TIME, System.currentTimeMillis());
        context.getContentResolver().insert(AtFreqFriendsModel.getInstance().getUri(), values);
    }

    public boolean isUidExistsInDB(Context context, long uid) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AtFreqFriendsModel.getInstance().getUri(),
                    new String[]{AtFreqFriends._ID}, AtFreqFriends.UID + " = ?",
                    new String[]{String.valueOf(uid)}, null);
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void updateAtFriendsTime(Context context, long uid) {
        ContentValues values = new ContentValues();
        values.put(AtFreqFriends.LATEST_AT_TIME, System.currentTimeMillis());
        context.getContentResolver().update(AtFreqFriendsModel.getInstance().getUri(), values,
                AtFreqFriends.UID + " = ?", new String[]{String.valueOf(uid)});
    }

    public JsonArray getFriends(Context context, String orderBy, boolean unused) {
        JsonArray array = new JsonArray();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AtFreqFriendsModel.getInstance().getUri(),
                    null, null, null, orderBy);
            while (cursor != null && cursor.moveToNext()) {
                JsonObject row = new JsonObject();
                row.put("user_id", cursor.getLong(cursor.getColumnIndex(AtFreqFriends.UID)));
                row.put("user_name", str(cursor, AtFreqFriends.USER_NAME));
                row.put("head_url", str(cursor, AtFreqFriends.URL));
                row.put("network", str(cursor, AtFreqFriends.NETWORK));
                row.put("name_pinyin", str(cursor, AtFreqFriends.NAMEPINYIN));
                row.put("latestAtTime", cursor.getLong(cursor.getColumnIndex(AtFreqFriends.LATEST_AT_TIME)));
                array.add(row);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    private static String str(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));
        return value == null ? "" : value;
    }
}
