/*
 * Defines the queue_image_data_item SQLite table through a single lazily created instance.
 * getCreateSql builds it from the QueueUploadImageModel$QueueUploadImageItem constants, and query
 * defers to the inherited implementation.
 */
package com.meltavex.concept.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class QueueUploadImageModel extends BaseModel {

    private static QueueUploadImageModel instance = null;

    private QueueUploadImageModel(String tableName) {
        this.tableName = tableName;
    }

    public static QueueUploadImageModel getInstance() {
        if (instance == null) {
            instance = new QueueUploadImageModel("queue_image_data_item");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return QueueUploadImageModel$QueueUploadImageItem.class;
    }

    @Override
    public String getCreateSql() {
        // REQUEST_ID is the unique, replace-on-conflict key, while GROUP_ID is not unique. One
        // groupId can therefore own many rows, one per requestId. image_data is a BLOB holding raw
        // bytes.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," + QueueUploadImageModel$QueueUploadImageItem.REQUEST_ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                QueueUploadImageModel$QueueUploadImageItem.GROUP_ID + " LONG, " + QueueUploadImageModel$QueueUploadImageItem.IMAGE_DATA + " BLOB);";
        return sql;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteOpenHelper databaseHelper, Context context) {
        // Passes arguments to the inherited query unchanged.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, databaseHelper, context);
    }
}
