/*
 * Lazily created singleton for the favorite table that supplies the base model with its column
 * class and create statement, both built on the fixed table name.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "favorite". Cached profile/home data of one user as JSON text.
 */
public class FavoriteModel extends BaseModel {
    private static FavoriteModel instance;

    private FavoriteModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Being synchronized means concurrent first calls still create only one instance.
     */
    public static synchronized FavoriteModel getInstance() {
        if (instance == null) {
            instance = new FavoriteModel("favorite");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return FavoriteModel$FavoriteColumns.class;
    }

    @Override
    public String getCreateSql() {
        // SQLite gives LONG columns NUMERIC affinity. uid is not unique, so repeated inserts for
        // one user add rows.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
