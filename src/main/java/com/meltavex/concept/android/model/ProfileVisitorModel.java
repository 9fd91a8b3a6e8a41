/*
 * Describes the profile_visitors table. A lazily created shared instance supplies the column class
 * and the create statement for this table.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_visitors". Cached profile/home data of one user as JSON text.
 */
public class ProfileVisitorModel extends BaseModel {
    private static ProfileVisitorModel instance;

    private ProfileVisitorModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfileVisitorModel getInstance() {
        if (instance == null) {
            instance = new ProfileVisitorModel("profile_visitors");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfileVisitorModel$ProfileVisitorColumns.class;
    }

    @Override
    public String getCreateSql() {
        // uid is not declared unique, so inserting twice for the same uid stores two rows. The
        // LONG columns get NUMERIC affinity.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
