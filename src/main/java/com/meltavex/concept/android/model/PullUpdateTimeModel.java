/*
 * Describes the pull_update_time table. A lazily created shared instance returns its column class
 * and its create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "pull_update_time".
 */
public class PullUpdateTimeModel extends BaseModel {
    private static PullUpdateTimeModel instance;

    private PullUpdateTimeModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized PullUpdateTimeModel getInstance() {
        if (instance == null) {
            instance = new PullUpdateTimeModel("pull_update_time");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return PullUpdateTimeModel$PullUpdateTimeColumns.class;
    }

    @Override
    public String getCreateSql() {
        // updateTime is TEXT, so comparisons are between strings unless every value has the same
        // width and format.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"pageName\" TEXT," +
                "\"type\" TEXT," +
                "\"updateTime\" TEXT" +
                ");";
    }
}
