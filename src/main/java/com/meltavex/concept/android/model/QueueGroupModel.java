/*
 * Defines the queue_group_item SQLite table through a single lazily created instance. The private
 * constructor leaves getInstance as the only way in, and the overrides supply the column class and
 * create statement that BaseModel declares. getCreateSql builds the schema from the
 * QueueGroupModel$QueueGroupItem constants.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public class QueueGroupModel extends BaseModel {

    public static QueueGroupModel instance;

    private QueueGroupModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * The first call fixes the table name, and every later call returns the same object.
     */
    public static QueueGroupModel getInstance() {
        if (instance == null) {
            instance = new QueueGroupModel("queue_group_item");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return QueueGroupModel$QueueGroupItem.class;
    }

    @Override
    public String getCreateSql() {
        // GROUP_ID is UNIQUE ON CONFLICT REPLACE, so inserting groupId 42 twice deletes the first
        // row and keeps only the second write, under a new _id unless one is supplied. LONG
        // matches none of SQLite's type-name patterns and so gets NUMERIC affinity, which means
        // text "42" is stored as integer 42. IF NOT EXISTS makes reruns harmless but leaves an
        // existing table's columns as they are.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                QueueGroupModel$QueueGroupItem.GROUP_ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                QueueGroupModel$QueueGroupItem.PUBLISH_TIME + " LONG," +
                QueueGroupModel$QueueGroupItem.LOCATION + " TEXT," +
                QueueGroupModel$QueueGroupItem.SEND_STATUS + " INTEGER," +
                QueueGroupModel$QueueGroupItem.TOTAL_COUNT + " INTEGER," +
                QueueGroupModel$QueueGroupItem.FAIL_COUNT + " INTEGER," +
                QueueGroupModel$QueueGroupItem.RESEND_ENABLE + " INTEGER," +
                QueueGroupModel$QueueGroupItem.REQUEST_TYPE + " INTEGER," +
                QueueGroupModel$QueueGroupItem.REQUEST_LIST + " TEXT," +
                QueueGroupModel$QueueGroupItem.PHOTO_LIST + " TEXT," +
                QueueGroupModel$QueueGroupItem.ALBUM_ID + " TEXT," +
                QueueGroupModel$QueueGroupItem.ALBUM_TITLE + " TEXT," +
                QueueGroupModel$QueueGroupItem.QUALITY + " INTEGER," +
                QueueGroupModel$QueueGroupItem.LAST_IMAGE_PATH + " TEXT," +
                QueueGroupModel$QueueGroupItem.FROM_APP_ID + " INTEGER," +
                QueueGroupModel$QueueGroupItem.DESCRIPTION + " TEXT," +
                QueueGroupModel$QueueGroupItem.WATER_MASK_INFO + " TEXT," +
                QueueGroupModel$QueueGroupItem.FAKE_FEED + " TEXT," +
                QueueGroupModel$QueueGroupItem.IMAGE_URLS + " TEXT," +
                QueueGroupModel$QueueGroupItem.HTF + " INTEGER," +
                QueueGroupModel$QueueGroupItem.STATISTIC + " TEXT," +
                QueueGroupModel$QueueGroupItem.IS_NEED_FAKE_FEED + " INTEGER," +
                QueueGroupModel$QueueGroupItem.LBS_GROUP_ID + " LONG," +
                QueueGroupModel$QueueGroupItem.GROUP_FEED_SYNC_TO_RENREN + " INT" +

                ");";
        return sql;
    }
}
