/*
 * Describes the profile_info table. One lazily created shared instance returns the column class
 * and the create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_info". Cached profile/home data of one user as JSON text.
 */
public class ProfilesModel extends BaseModel {
    private static ProfilesModel instance;

    private ProfilesModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfilesModel getInstance() {
        if (instance == null) {
            instance = new ProfilesModel("profile_info");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfilesModel$ProfilesColumns.class;
    }

    @Override
    public String getCreateSql() {
        // No UNIQUE constraint on uid, so repeated inserts add rows. "LONG" gives NUMERIC
        // affinity.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
