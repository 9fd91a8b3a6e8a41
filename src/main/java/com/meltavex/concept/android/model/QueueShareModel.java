/*
 * Defines the queue_share_item SQLite table through a single lazily created instance; the private
 * constructor leaves getInstance as the only entry point. getCreateSql assembles the schema from
 * the QueueShareModel$QueueShareItem constants, and query delegates unchanged to the inherited
 * implementation.
 */
package com.meltavex.concept.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class QueueShareModel extends BaseModel {

    public static QueueShareModel instance = null;

    private QueueShareModel(String tableName) {
        this.tableName = tableName;
    }

    public static QueueShareModel getInstance() {
        if (instance == null) {
            instance = new QueueShareModel("queue_share_item");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return QueueShareModel$QueueShareItem.class;
    }

    @Override
    public String getCreateSql() {
        // Rows are keyed by GROUP_ID with ON CONFLICT REPLACE, so a second insert for the same
        // groupId removes the first row. The id, uid, shareId and shareOWner columns are LONG,
        // which SQLite treats with NUMERIC affinity, so whole numbers are stored as integers.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," + QueueShareModel$QueueShareItem.GROUP_ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                QueueShareModel$QueueShareItem.PUBLISH_TIME + " LONG," + QueueShareModel$QueueShareItem.LOCATION + " TEXT," +
                QueueShareModel$QueueShareItem.SEND_STATUS + " INTEGER," + QueueShareModel$QueueShareItem.TOTAL_COUNT + " INTEGER," +
                QueueShareModel$QueueShareItem.FAIL_COUNT + " INTEGER," +
                QueueShareModel$QueueShareItem.RESEND_ENABLE + " INTEGER," + QueueShareModel$QueueShareItem.REQUEST_TYPE + " INTEGER," +
                QueueShareModel$QueueShareItem.REQUEST_LIST + " TEXT," + QueueShareModel$QueueShareItem.SOURCE_TYPE + " INTEGER," +
                QueueShareModel$QueueShareItem.TYPE + " INTEGER," + QueueShareModel$QueueShareItem.COMMENT + " TEXT," +
                QueueShareModel$QueueShareItem.URL + " TEXT," + QueueShareModel$QueueShareItem.ID + " LONG," +
                QueueShareModel$QueueShareItem.UID + " LONG," + QueueShareModel$QueueShareItem.SHARE_ID + " LONG," +
                QueueShareModel$QueueShareItem.SHARE_OWNER + " LONG," + QueueShareModel$QueueShareItem.FAKE_FEED + " TEXT" +
                ");";
        return sql;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteOpenHelper databaseHelper, Context context) {
        // Adds nothing to the inherited query; every argument passes straight through.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, databaseHelper, context);
    }
}
