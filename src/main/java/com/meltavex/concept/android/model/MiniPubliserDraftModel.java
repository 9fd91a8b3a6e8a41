/*
 * Lazily created singleton for the mini_publisher_draft table that supplies the base model with
 * its column class and create statement, keyed by draft_key.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "mini_publisher_draft".
 */
public class MiniPubliserDraftModel extends BaseModel {
    private static MiniPubliserDraftModel instance;

    private MiniPubliserDraftModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Being synchronized means concurrent first calls share one instance.
     */
    public static synchronized MiniPubliserDraftModel getInstance() {
        if (instance == null) {
            instance = new MiniPubliserDraftModel("mini_publisher_draft");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return MiniPubliserDraftModel$MiniPubliserDraftColumns.class;
    }

    @Override
    public String getCreateSql() {
        // Because of UNIQUE ON CONFLICT REPLACE on draft_key, saving a draft under a key that
        // already exists replaces the old row, so each key holds at most one draft.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"draft_key\" TEXT UNIQUE ON CONFLICT REPLACE," +
                "\"draft_text\" TEXT," +
                "\"time\" LONG" +
                ");";
    }
}
