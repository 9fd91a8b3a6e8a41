/*
 * Defines the readVoiceStatus table through a single lazily created instance, with a unique
 * integer id column.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public class ReadVoiceModel extends BaseModel {
    private static ReadVoiceModel instance = null;

    public final String TAG = "ReadVoiceModel";

    private ReadVoiceModel(String tableName) {
        this.tableName = tableName;
    }

    public static ReadVoiceModel getInstance() {
        if (instance == null) {
            instance = new ReadVoiceModel("readVoiceStatus");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return ReadVoiceModel$ReadVoiceColumns.class;
    }

    @Override
    public String getCreateSql() {
        // UNIQUE without an ON CONFLICT clause uses SQLite's default ABORT. Inserting an id that
        // is already present therefore fails instead of replacing the row.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," + ReadVoiceModel$ReadVoiceColumns.ID + " INTEGER UNIQUE);";
        return sql;
    }
}
