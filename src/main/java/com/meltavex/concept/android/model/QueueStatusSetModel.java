/*
 * Defines the queue_status_set_item SQLite table through a single lazily created instance that
 * only getInstance can reach. getCreateSql builds the schema from the
 * QueueStatusSetModel$QueueStatusSetItem constants, and query defers to the inherited
 * implementation.
 */
package com.meltavex.concept.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class QueueStatusSetModel extends BaseModel {

    private static QueueStatusSetModel instance = null;

    private QueueStatusSetModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Creates the object with its table name on the first call only.
     */
    public static QueueStatusSetModel getInstance() {
        if (instance == null) {
            instance = new QueueStatusSetModel("queue_status_set_item");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return QueueStatusSetModel$QueueStatusSetItem.class;
    }

    @Override
    public String getCreateSql() {
        // GROUP_ID is UNIQUE ON CONFLICT REPLACE, so a second insert with the same groupId
        // replaces the first row. STATUS_TEXT, COOL_EMOTION, REQUEST_LIST and FAKE_FEED are TEXT,
        // and the counters and flags are INTEGER. IF NOT EXISTS lets this run against an existing
        // database without error.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," + QueueStatusSetModel$QueueStatusSetItem.GROUP_ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                " INTEGER," + QueueStatusSetModel$QueueStatusSetItem.PUBLISH_TIME + " LONG," + QueueStatusSetModel$QueueStatusSetItem.LOCATION + " TEXT," +
                QueueStatusSetModel$QueueStatusSetItem.SEND_STATUS + " INTEGER," + QueueStatusSetModel$QueueStatusSetItem.TOTAL_COUNT + " INTEGER," +
                QueueStatusSetModel$QueueStatusSetItem.FAIL_COUNT + " INTEGER," +
                QueueStatusSetModel$QueueStatusSetItem.RESEND_ENABLE + " INTEGER," + QueueStatusSetModel$QueueStatusSetItem.REQUEST_TYPE + " INTEGER," +
                QueueStatusSetModel$QueueStatusSetItem.STATUS_TEXT + " TEXT," + QueueStatusSetModel$QueueStatusSetItem.COOL_EMOTION + " TEXT," +
                QueueStatusSetModel$QueueStatusSetItem.REQUEST_LIST + " TEXT," + QueueStatusSetModel$QueueStatusSetItem.FAKE_FEED + " TEXT" +
                ");";
        return sql;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteOpenHelper databaseHelper, Context context) {
        // Passes arguments through to the inherited query unchanged.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, databaseHelper, context);
    }
}
