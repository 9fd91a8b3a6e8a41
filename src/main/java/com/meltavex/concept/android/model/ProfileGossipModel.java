/*
 * Describes the profile_gossip table. A lazily created shared instance returns the column class
 * and the create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_gossip". Cached profile/home data of one user as JSON text.
 */
public class ProfileGossipModel extends BaseModel {
    private static ProfileGossipModel instance;

    private ProfileGossipModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfileGossipModel getInstance() {
        if (instance == null) {
            instance = new ProfileGossipModel("profile_gossip");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfileGossipModel$ProfileGossipColumns.class;
    }

    @Override
    public String getCreateSql() {
        // uid is not unique here, so a repeated insert adds a row rather than overwriting one.
        // update_time gets NUMERIC affinity from its LONG type.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
