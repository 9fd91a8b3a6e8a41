/*
 * Describes the profile_album table through a lazily created shared instance. That instance
 * returns the column class and the create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_album". Cached profile/home data of one user as JSON text.
 */
public class ProfileAlbumModel extends BaseModel {
    private static ProfileAlbumModel instance;

    private ProfileAlbumModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfileAlbumModel getInstance() {
        if (instance == null) {
            instance = new ProfileAlbumModel("profile_album");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfileAlbumModel$ProfileAlbumColumns.class;
    }

    @Override
    public String getCreateSql() {
        // Nothing keeps uid unique, so a second insert for the same uid adds a row instead of
        // replacing one. "LONG" columns get NUMERIC affinity.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
