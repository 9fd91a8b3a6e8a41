/*
 * Describes the pic table, which has path, url and time columns. A lazily created shared instance
 * supplies the table name, PicModel$PicColumns and the create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "pic".
 */
public class PicModel extends BaseModel {
    private static PicModel instance;

    private PicModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized PicModel getInstance() {
        if (instance == null) {
            instance = new PicModel("pic");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return PicModel$PicColumns.class;
    }

    @Override
    public String getCreateSql() {
        // LONG is not one of SQLite's type names, so time gets NUMERIC affinity; whole numbers
        // written to it are stored as integers.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"path\" TEXT," +
                "\"url\" TEXT," +
                "\"time\" LONG" +
                ");";
    }
}
