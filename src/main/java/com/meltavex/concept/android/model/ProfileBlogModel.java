/*
 * Describes the profile_blog table. A lazily created shared instance supplies its column class and
 * its create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "profile_blog". Cached profile/home data of one user as JSON text.
 */
public class ProfileBlogModel extends BaseModel {
    private static ProfileBlogModel instance;

    private ProfileBlogModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized ProfileBlogModel getInstance() {
        if (instance == null) {
            instance = new ProfileBlogModel("profile_blog");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ProfileBlogModel$ProfileBlogColumns.class;
    }

    @Override
    public String getCreateSql() {
        // uid has no UNIQUE constraint, so inserting twice for one uid leaves two rows. The LONG
        // columns get NUMERIC affinity, and data stays TEXT.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
