/*
 * Lazily created singleton for the emoticons table that supplies the base model with a content
 * URI, the column constant class and the create statement. The table name is fixed when
 * getInstance first runs, and getUri and getCreateSql both build on it.
 */
package com.meltavex.concept.android.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Table "emoticons". Lives in common.db (CommonProvider).
 */
public class EmonticonsModel extends BaseModel {
    private static EmonticonsModel instance;

    public static final String AUTHORITY = "com.meltavex.concept.common";

    @Override
    public Uri getUri() {
        // The URI is the content scheme, then the common authority, then the table name, so
        // renaming the table changes the URI as well.
        return Uri.parse("content://" + AUTHORITY + "/" + tableName);
    }

    private EmonticonsModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Being synchronized means two threads making the first call at the same time still share one
     * instance.
     */
    public static synchronized EmonticonsModel getInstance() {
        if (instance == null) {
            instance = new EmonticonsModel("emoticons");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return EmonticonsModel$EmonticonsColumns.class;
    }

    @Override
    public String getCreateSql() {
        // With IF NOT EXISTS this can run on every database open without failing once the table
        // exists; img holds raw bytes as a BLOB.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"emotion\" TEXT," +
                "\"img\" BLOB," +
                "\"size\" INTEGER," +
                "\"url\" TEXT," +
                "\"_data\" TEXT" +
                ");";
    }
}
