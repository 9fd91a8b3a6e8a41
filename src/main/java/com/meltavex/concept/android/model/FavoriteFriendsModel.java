/*
 * Lazily created singleton for the favorite_friends table that hands the base model its column
 * class and create statement, both built on the fixed table name.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "favorite_friends". Cached profile/home data of one user as JSON text.
 */
public class FavoriteFriendsModel extends BaseModel {
    private static FavoriteFriendsModel instance;

    private FavoriteFriendsModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Being synchronized means concurrent first calls share the one instance named
     * "favorite_friends".
     */
    public static synchronized FavoriteFriendsModel getInstance() {
        if (instance == null) {
            instance = new FavoriteFriendsModel("favorite_friends");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return FavoriteFriendsModel$FavoriteFriendsColumns.class;
    }

    @Override
    public String getCreateSql() {
        // SQLite gives the LONG columns NUMERIC affinity. uid has no UNIQUE constraint, so one uid
        // may appear in several rows.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
