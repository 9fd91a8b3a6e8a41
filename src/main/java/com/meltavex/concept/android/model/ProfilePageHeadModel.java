/*
 * Describes the profile_pagehead table. A lazily created shared instance returns the column class
 * and a create statement that keeps one row per uid.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_pagehead".
 */
public class ProfilePageHeadModel extends BaseModel {
    private static ProfilePageHeadModel instance;

    private ProfilePageHeadModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfilePageHeadModel getInstance() {
        if (instance == null) {
            instance = new ProfilePageHeadModel("profile_pagehead");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfilePageHeadModel$ProfilePageHeadColumns.class;
    }

    @Override
    public String getCreateSql() {
        // UNIQUE ON CONFLICT REPLACE makes an insert for an existing uid delete the old row first.
        // Inserting uid 5 twice therefore leaves one row holding the second head.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" INTEGER UNIQUE ON CONFLICT REPLACE," +
                "\"head\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
