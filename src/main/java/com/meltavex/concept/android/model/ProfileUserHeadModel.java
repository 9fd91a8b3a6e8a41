/*
 * Describes the profile_userhead table. A lazily created shared instance returns the column class
 * and a create statement that holds at most one row per uid.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_userhead".
 */
public class ProfileUserHeadModel extends BaseModel {
    private static ProfileUserHeadModel instance;

    private ProfileUserHeadModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfileUserHeadModel getInstance() {
        if (instance == null) {
            instance = new ProfileUserHeadModel("profile_userhead");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfileUserHeadModel$ProfileUserHeadColumns.class;
    }

    @Override
    public String getCreateSql() {
        // ON CONFLICT REPLACE deletes the row that already has this uid before inserting the new
        // one. Writing uid 7 twice leaves a single row with the newer head and update_time.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" INTEGER UNIQUE ON CONFLICT REPLACE," +
                "\"head\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
