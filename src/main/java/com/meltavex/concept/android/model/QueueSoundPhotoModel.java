/*
 * Defines the queue_sound_photo_item SQLite table through one lazily created instance. getInstance
 * sets the table name on the first call. getCreateSql calls Methods.trace and then builds the
 * schema from the QueueSoundPhotoModel$QueueSoundPhotoItem constants, and query forwards to the
 * inherited implementation.
 */
package com.meltavex.concept.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meltavex.concept.android.utils.Methods;

public class QueueSoundPhotoModel extends BaseModel {

    public static QueueSoundPhotoModel instance = null;

    private QueueSoundPhotoModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * The first call creates the object with its table name; later calls return that same object.
     */
    public static QueueSoundPhotoModel getInstance() {
        if (instance == null) {
            instance = new QueueSoundPhotoModel("queue_sound_photo_item");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return QueueSoundPhotoModel$QueueSoundPhotoItem.class;
    }

    @Override
    public String getCreateSql() {
        // Runs on every call, before the SQL string is built, with this class name and the method
        // name as arguments.
        Methods.trace("QueueSoundPhotoModel", "getCreateSql()");
        // REQUEST_ID is UNIQUE ON CONFLICT REPLACE, so storing request 7 twice leaves one row
        // holding the second write. The path columns, friends, watermakinfo and imageUrl are TEXT,
        // and the other non-key columns are INTEGER. IF NOT EXISTS leaves an existing table as it
        // is, so columns added here do not appear in it.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," + QueueSoundPhotoModel$QueueSoundPhotoItem.REQUEST_ID + " LONG UNIQUE ON CONFLICT REPLACE," +
                QueueSoundPhotoModel$QueueSoundPhotoItem.SEND_STATUS + " INTEGER," + QueueSoundPhotoModel$QueueSoundPhotoItem.RESEND_ENABLE + " INTEGER," +
                QueueSoundPhotoModel$QueueSoundPhotoItem.SOUND_PATH + " TEXT," + QueueSoundPhotoModel$QueueSoundPhotoItem.SOUND_FILE_PATH + " TEXT," +
                QueueSoundPhotoModel$QueueSoundPhotoItem.VOICE_RATE + " INTEGER," + QueueSoundPhotoModel$QueueSoundPhotoItem.SOUND_TIME + " INTEGER," +
                QueueSoundPhotoModel$QueueSoundPhotoItem.CURRENT_RECORD_TIME + " INTEGER," + QueueSoundPhotoModel$QueueSoundPhotoItem.CURRENT_SOUND_PATH + " TEXT," +
                QueueSoundPhotoModel$QueueSoundPhotoItem.PIC_PATH + " TEXT," + QueueSoundPhotoModel$QueueSoundPhotoItem.HTF + " INTEGER," +
                QueueSoundPhotoModel$QueueSoundPhotoItem.AT_FRIENDS + " TEXT," + QueueSoundPhotoModel$QueueSoundPhotoItem.FRIEND_NUMS + " INTEGER," +
                QueueSoundPhotoModel$QueueSoundPhotoItem.IS_SUCCESS_RECORD + " INTEGER," + QueueSoundPhotoModel$QueueSoundPhotoItem.CANCEL_DATA + " INTEGER,"
                + QueueSoundPhotoModel$QueueSoundPhotoItem.WATER_MAK_INFO + " TEXT," + QueueSoundPhotoModel$QueueSoundPhotoItem.IMAGE_URL + " TEXT," +
                QueueSoundPhotoModel$QueueSoundPhotoItem.IS_NEED_FAKE_FEED + " INTEGER" +
                ");";
        return sql;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteOpenHelper databaseHelper, Context context) {
        // Forwards all arguments unchanged to the inherited query.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, databaseHelper, context);
    }
}
