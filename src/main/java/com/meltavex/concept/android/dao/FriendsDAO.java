package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.model.FriendsModel;
import com.meltavex.concept.android.model.FriendsModel$FriendsColumns;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's friend list, cached for the friend screens and the search suggestions. Rows come back
 * as JSON objects with the keys the server uses (user_id, user_name, head_url, ...), so
 * FriendFactory parses them like a reply.
 */
public class FriendsDAO implements DAO {
    private static FriendsDAO instance;

    public static synchronized FriendsDAO getInstance() {
        if (instance == null) {
            instance = new FriendsDAO();
        }
        return instance;
    }

    static ContentValues toValues(FriendItem item) {
        ContentValues values = new ContentValues();
        values.put(FriendsModel$FriendsColumns.UID, item.getUserId());
        values.put(FriendsModel$FriendsColumns.USERNAME, item.getTitle2());
        // FriendFactory keeps the head url in the display name.
        values.put(FriendsModel$FriendsColumns.HEADURL, item.getTitle());
        values.put(FriendsModel$FriendsColumns.VIPICONURL, item.getVipIconUrl());
        values.put(FriendsModel$FriendsColumns.GROUPNAME, item.getSortKey());
        values.put(FriendsModel$FriendsColumns.NETWORK, item.getLetterIndex());
        values.put(FriendsModel$FriendsColumns.NAMEPINYIN, item.isReady());
        values.put(FriendsModel$FriendsColumns.NAMEINDEX, item.getFirstLetter() == 0 ? "" : String.valueOf(item.getFirstLetter()));
        values.put(FriendsModel$FriendsColumns.LATEST_AT_TIME, item.getLatestTime());
        values.put(FriendsModel$FriendsColumns.IS_ONLINE, item.getOnlineStatus());
        values.put(FriendsModel$FriendsColumns.SUGGEST_TEXT_1, item.getTitle2());
        values.put(FriendsModel$FriendsColumns.SUGGEST_INTENT_QUERY, String.valueOf(item.getUserId()));
        return values;
    }

    static JsonArray toJson(Cursor cursor) {
        JsonArray array = new JsonArray();
        while (cursor != null && cursor.moveToNext()) {
            JsonObject row = new JsonObject();
            row.put("user_id", cursor.getLong(cursor.getColumnIndex(FriendsModel$FriendsColumns.UID)));
            row.put("user_name", nonNull(cursor, FriendsModel$FriendsColumns.USERNAME));
            row.put("head_url", nonNull(cursor, FriendsModel$FriendsColumns.HEADURL));
            row.put("vip_icon_url", nonNull(cursor, FriendsModel$FriendsColumns.VIPICONURL));
            row.put("group", nonNull(cursor, FriendsModel$FriendsColumns.GROUPNAME));
            row.put("network", nonNull(cursor, FriendsModel$FriendsColumns.NETWORK));
            row.put("name_pinyin", nonNull(cursor, FriendsModel$FriendsColumns.NAMEPINYIN));
            row.put("index", nonNull(cursor, FriendsModel$FriendsColumns.NAMEINDEX));
            row.put("latestAtTime", cursor.getLong(cursor.getColumnIndex(FriendsModel$FriendsColumns.LATEST_AT_TIME)));
            row.put("is_online", cursor.getLong(cursor.getColumnIndex(FriendsModel$FriendsColumns.IS_ONLINE)));
            row.put("is_friend", 1L);
            array.add(row);
        }
        return array;
    }

    private static String nonNull(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));
        return value == null ? "" : value;
    }

    public JsonArray getFriends(Context context, String orderBy, boolean unused) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FriendsModel.getInstance().getUri(), null,
                    null, null, orderBy);
            return toJson(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isHasLocalFriends(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FriendsModel.getInstance().getUri(),
                    new String[]{FriendsModel$FriendsColumns._ID}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void clearFriendsList(Context context) {
        context.getContentResolver().delete(FriendsModel.getInstance().getUri(), null, null);
    }

    public void deleteByUid(Context context, long uid) {
        context.getContentResolver().delete(FriendsModel.getInstance().getUri(),
                FriendsModel$FriendsColumns.UID + " = ?", new String[]{String.valueOf(uid)});
    }

    public void insertFriends(List friends, Context context) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (Iterator it = friends.iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (item instanceof FriendItem) {
                rows.add(toValues((FriendItem) item));
            }
        }
        context.getContentResolver().bulkInsert(FriendsModel.getInstance().getUri(),
                rows.toArray(new ContentValues[rows.size()]));
    }

    /**
     * Name and head url of a cached friend, or null when the uid is not among the friends.
     */
    public static String[] getNameAndHeadUrlByUid(Context context, long uid) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FriendsModel.getInstance().getUri(),
                    new String[]{FriendsModel$FriendsColumns.USERNAME, FriendsModel$FriendsColumns.HEADURL},
                    FriendsModel$FriendsColumns.UID + " = ?", new String[]{String.valueOf(uid)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1)};
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
