/*
 * Lazily created singleton for the home table that supplies the base model with its column class
 * and create statement, both built on the fixed table name.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "home". Cached profile/home data of one user as JSON text.
 */
public class HomeModel extends BaseModel {
    private static HomeModel instance;

    private HomeModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Being synchronized means concurrent first calls share one instance.
     */
    public static synchronized HomeModel getInstance() {
        if (instance == null) {
            instance = new HomeModel("home");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return HomeModel$HomeColumns.class;
    }

    @Override
    public String getCreateSql() {
        // SQLite gives LONG columns NUMERIC affinity. uid has no UNIQUE constraint, so one user
        // may have several rows.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" LONG," +
                "\"data\" TEXT," +
                "\"update_time\" LONG" +
                ");";
    }
}
