/*
 * Describes the profile_collection table. One lazily created shared instance returns the column
 * class and the statement that creates the table.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_collection". Cached profile/home data of one user as JSON text.
 */
public class ProfileCollectionModel extends BaseModel {
    private static ProfileCollectionModel instance;

    private ProfileCollectionModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfileCollectionModel getInstance() {
        if (instance == null) {
            instance = new ProfileCollectionModel("profile_collection");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfileCollectionModel$ProfileCollectionColumns.class;
    }

    @Override
    public String getCreateSql() {
        // Unlike the head tables, uid carries no UNIQUE constraint, so several rows per uid can
        // accumulate. The LONG columns take NUMERIC affinity.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
