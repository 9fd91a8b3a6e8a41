/*
 * Describes the profile_status table. A lazily created shared instance returns the column class
 * and the statement that builds the table.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_status". Cached profile/home data of one user as JSON text.
 */
public class ProfileStatusModel extends BaseModel {
    private static ProfileStatusModel instance;

    private ProfileStatusModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfileStatusModel getInstance() {
        if (instance == null) {
            instance = new ProfileStatusModel("profile_status");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfileStatusModel$ProfileStatusColumns.class;
    }

    @Override
    public String getCreateSql() {
        // uid carries no UNIQUE constraint, so repeated inserts for one uid pile up as separate
        // rows. update_time takes NUMERIC affinity.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
