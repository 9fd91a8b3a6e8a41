/*
 * Defines the queue_share_link_item SQLite table, with one row per groupId, through a single
 * lazily created instance. getInstance fixes the table name on the first call. getCreateSql builds
 * the schema from the QueueShareLinkModel$QueueShareLinkItem constants, and query forwards to the
 * inherited implementation.
 */
package com.meltavex.concept.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 超链接请求队列
 *
 */
public class QueueShareLinkModel extends BaseModel {

    public static QueueShareLinkModel instance = null;

    private QueueShareLinkModel(String tableName) {
        this.tableName = tableName;
    }

    public static QueueShareLinkModel getInstance() {
        if (instance == null) {
            instance = new QueueShareLinkModel("queue_share_link_item");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return QueueShareLinkModel$QueueShareLinkItem.class;
    }

    @Override
    public String getCreateSql() {
        // GROUP_ID carries UNIQUE ON CONFLICT REPLACE, so queueing the same groupId again replaces
        // the earlier row rather than failing. The LONG columns get NUMERIC affinity under
        // SQLite's rules, because that type name matches none of the INT, CHAR, CLOB, TEXT, BLOB,
        // REAL, FLOA or DOUB patterns.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," + QueueShareLinkModel$QueueShareLinkItem.GROUP_ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                QueueShareLinkModel$QueueShareLinkItem.PUBLISH_TIME + " LONG," + QueueShareLinkModel$QueueShareLinkItem.LOCATION + " TEXT,"
                + QueueShareLinkModel$QueueShareLinkItem.SEND_STATUS + " INTEGER," + QueueShareLinkModel$QueueShareLinkItem.TOTAL_COUNT + " INTEGER," +
                QueueShareLinkModel$QueueShareLinkItem.FAIL_COUNT + " INTEGER," + QueueShareLinkModel$QueueShareLinkItem.RESEND_ENABLE + " INTEGER," +
                QueueShareLinkModel$QueueShareLinkItem.REQUEST_TYPE + " INTEGER," + QueueShareLinkModel$QueueShareLinkItem.REQUEST_LIST + " TEXT," +
                QueueShareLinkModel$QueueShareLinkItem.COMMENT + " TEXT," + QueueShareLinkModel$QueueShareLinkItem.URL + " TEXT," + QueueShareLinkModel$QueueShareLinkItem.TITLE + " TEXT," +
                QueueShareLinkModel$QueueShareLinkItem.DESCRIPTION + " TEXT," + QueueShareLinkModel$QueueShareLinkItem.FROM_ID + " INTEGER," +
                QueueShareLinkModel$QueueShareLinkItem.IMAGE + " TEXT," + QueueShareLinkModel$QueueShareLinkItem.FAKE_FEED + " TEXT);";
        return sql;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteOpenHelper databaseHelper, Context context) {
        // Passes every argument through unchanged, so results match the inherited query exactly.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, databaseHelper, context);
    }
}
