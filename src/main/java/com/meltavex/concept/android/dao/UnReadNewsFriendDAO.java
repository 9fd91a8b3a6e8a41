/*
 * Static helpers over a provider table of user ids with unseen friend requests: add one, delete
 * one by user id, or clear them all. Each helper returns a count derived from the ContentResolver
 * result.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;

import com.meltavex.concept.android.model.UnReadNewsFriendModel;
import com.meltavex.concept.android.model.UnReadNewsFriendModel$UnReadNewsFriendColumns;

/**
 * Users whose friend request the user has not looked at yet.
 */
public class UnReadNewsFriendDAO implements DAO {

    public static int clearUnReadNewsFriends(Context context) {
        // Returns the number of rows the provider reports as deleted.
        return context.getContentResolver().delete(UnReadNewsFriendModel.getInstance().getUri(), null, null);
    }

    /**
     * Returns 1 when the row was added, 0 otherwise.
     */
    public static int insertUnReadNewsFriend(Context context, long userId) {
        ContentValues values = new ContentValues();
        values.put(UnReadNewsFriendModel$UnReadNewsFriendColumns.USER_ID, userId);
        // A non-null row URI from insert counts as success.
        return context.getContentResolver().insert(UnReadNewsFriendModel.getInstance().getUri(), values) != null ? 1 : 0;
    }

    /**
     * Returns the number of rows removed.
     */
    public static int deleteUnReadNewsFriendByUserId(Context context, long userId) {
        return context.getContentResolver().delete(UnReadNewsFriendModel.getInstance().getUri(),
                UnReadNewsFriendModel$UnReadNewsFriendColumns.USER_ID + " = ?",
                new String[]{String.valueOf(userId)});
    }
}
