/*
 * Lazily created singleton for the messages table that supplies the base model with its column
 * class and create statement, both built on the fixed table name.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "messages". Cached profile/home data of one user as JSON text.
 */
public class MessagesModel extends BaseModel {
    private static MessagesModel instance;

    private MessagesModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Being synchronized means concurrent first calls still create only one instance.
     */
    public static synchronized MessagesModel getInstance() {
        if (instance == null) {
            instance = new MessagesModel("messages");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return MessagesModel$MessagesColumns.class;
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
