/*
 * Describes the profile_share table. One lazily created shared instance returns its column class
 * and its create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_share". Cached profile/home data of one user as JSON text.
 */
public class ProfileShareModel extends BaseModel {
    private static ProfileShareModel instance;

    private ProfileShareModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfileShareModel getInstance() {
        if (instance == null) {
            instance = new ProfileShareModel("profile_share");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfileShareModel$ProfileShareColumns.class;
    }

    @Override
    public String getCreateSql() {
        // Nothing keeps uid unique, so two inserts for one uid give two rows. The LONG columns get
        // NUMERIC affinity, and data is TEXT.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
