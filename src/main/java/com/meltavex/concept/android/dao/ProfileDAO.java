/*
 * Caches the logged-in user's status JSON as text in the profiles table, keyed by
 * Variables.userId, together with the time of the write. It updates first and inserts only when no
 * row matched.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;

import com.meltavex.concept.android.model.ProfilesModel;
import com.meltavex.concept.android.model.ProfilesModel$ProfilesColumns;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;

/**
 * The logged-in user's cached profile data.
 */
public class ProfileDAO implements DAO {

    /**
     * Stores the user's latest status (the reply of a status call) as the cached profile data.
     */
    public static void updateStatus(JsonObject status, Context context) {
        // A null status or context is ignored without any write.
        if (status == null || context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ProfilesModel$ProfilesColumns.DATA, status.toJsonString());
        values.put(ProfilesModel$ProfilesColumns.UPDATE_TIME, System.currentTimeMillis());
        int count = context.getContentResolver().update(ProfilesModel.getInstance().getUri(), values,
                ProfilesModel$ProfilesColumns.UID + " = ?", new String[]{String.valueOf(Variables.userId)});
        // No row for this uid was updated, so one is added. The uid is put into the values only
        // here, because the update already selects by it.
        if (count <= 0) {
            values.put(ProfilesModel$ProfilesColumns.UID, Variables.userId);
            context.getContentResolver().insert(ProfilesModel.getInstance().getUri(), values);
        }
    }
}
