/*
 * Describes the news_all table. getInstance lazily creates one shared instance named after the
 * table, getColumnClass points to NewsModel$NewsColumns, and getCreateSql gives the statement that
 * builds the table.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "news_all".
 */
public class NewsModel extends BaseModel {
    private static NewsModel instance;

    private NewsModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Synchronized so that threads racing on the first call cannot create two instances.
     */
    public static synchronized NewsModel getInstance() {
        if (instance == null) {
            instance = new NewsModel("news_all");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return NewsModel$NewsColumns.class;
    }

    @Override
    public String getCreateSql() {
        // Every data column is TEXT, including time, id and user_count, so SQLite compares and
        // sorts them as strings: "10" sorts before "9". IF NOT EXISTS leaves an existing table as
        // it is, so a column added here does not reach it.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"album_id\" TEXT," +
                "\"brief\" TEXT," +
                "\"comment_content\" TEXT," +
                "\"group_id\" TEXT," +
                "\"head_url\" TEXT," +
                "\"id\" TEXT," +
                "\"latest\" TEXT," +
                "\"owner_id\" TEXT," +
                "\"owner_name\" TEXT," +
                "\"prefix\" TEXT," +
                "\"source_content\" TEXT," +
                "\"source_id\" TEXT," +
                "\"source_type\" TEXT," +
                "\"sufix\" TEXT," +
                "\"thumb_url\" TEXT," +
                "\"time\" TEXT," +
                "\"title\" TEXT," +
                "\"to_id\" TEXT," +
                "\"to_name\" TEXT," +
                "\"type\" TEXT," +
                "\"user_count\" TEXT," +
                "\"user_id\" TEXT," +
                "\"user_name\" TEXT" +
                ");";
    }
}
