/*
 * Defines the queue_status_forward_item SQLite table, with one row per groupId, through a single
 * lazily created instance. The instance field is private, so getInstance is the only access, and
 * it fixes the table name on first use. getCreateSql builds the schema from the
 * QueueStatusForwardModel$QueueStatusForwardItem constants, and query defers to the inherited
 * implementation.
 */
package com.meltavex.concept.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class QueueStatusForwardModel extends BaseModel {

    private static QueueStatusForwardModel instance = null;

    private QueueStatusForwardModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * The first call constructs the object with the table name; every later call returns that
     * object.
     */
    public static QueueStatusForwardModel getInstance() {
        if (instance == null) {
            instance = new QueueStatusForwardModel("queue_status_forward_item");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return QueueStatusForwardModel$QueueStatusForwardItem.class;
    }

    @Override
    public String getCreateSql() {
        // ON CONFLICT REPLACE on GROUP_ID means re-inserting groupId 5 replaces the earlier row
        // instead of raising a constraint error. FORWARD_ID and FORWARD_OWNER_ID are LONG, which
        // SQLite maps to NUMERIC affinity, while the two comment flags are INTEGER.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," + QueueStatusForwardModel$QueueStatusForwardItem.GROUP_ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                QueueStatusForwardModel$QueueStatusForwardItem.PUBLISH_TIME + " LONG," + QueueStatusForwardModel$QueueStatusForwardItem.LOCATION + " TEXT," +
                QueueStatusForwardModel$QueueStatusForwardItem.SEND_STATUS + " INTEGER," + QueueStatusForwardModel$QueueStatusForwardItem.TOTAL_COUNT + " INTEGER," +
                QueueStatusForwardModel$QueueStatusForwardItem.FAIL_COUNT + " INTEGER," +
                QueueStatusForwardModel$QueueStatusForwardItem.RESEND_ENABLE + " INTEGER," + QueueStatusForwardModel$QueueStatusForwardItem.REQUEST_TYPE + " INTEGER," +
                QueueStatusForwardModel$QueueStatusForwardItem.FORWARD_REASON + " TEXT," + QueueStatusForwardModel$QueueStatusForwardItem.FORWARD_ID + " LONG," +
                QueueStatusForwardModel$QueueStatusForwardItem.FORWARD_OWNER_ID + " LONG," + QueueStatusForwardModel$QueueStatusForwardItem.IS_COMMENT_OWNER + " INTEGER," +
                QueueStatusForwardModel$QueueStatusForwardItem.IS_COMMENT_ORIGIN + " INTEGER," + QueueStatusForwardModel$QueueStatusForwardItem.REQUEST_LIST + " TEXT,"
                + QueueStatusForwardModel$QueueStatusForwardItem.FAKE_FEED + " TEXT);";
        return sql;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteOpenHelper databaseHelper, Context context) {
        // Has no behaviour of its own; arguments reach the inherited query unchanged.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, databaseHelper, context);
    }
}
