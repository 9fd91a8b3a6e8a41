/*
 * Describes the news_friends table. A lazily created shared instance names the table and points to
 * NewsFriendModel$NewsFriendColumns for its column names. It also supplies the SQL that builds the
 * table with an integer _id key and nine text columns.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "news_friends".
 */
public class NewsFriendModel extends BaseModel {
    private static NewsFriendModel instance;

    private NewsFriendModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized NewsFriendModel getInstance() {
        if (instance == null) {
            instance = new NewsFriendModel("news_friends");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return NewsFriendModel$NewsFriendColumns.class;
    }

    @Override
    public String getCreateSql() {
        // IF NOT EXISTS makes a repeat call harmless, but a table that already exists is kept as
        // it is.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"content\" TEXT," +
                "\"head_url\" TEXT," +
                "\"mode\" TEXT," +
                "\"news_id\" TEXT," +
                "\"shareCount\" TEXT," +
                "\"time\" TEXT," +
                "\"type\" TEXT," +
                "\"user_id\" TEXT," +
                "\"user_name\" TEXT" +
                ");";
    }
}
