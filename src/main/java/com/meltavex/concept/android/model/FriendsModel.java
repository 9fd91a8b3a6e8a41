/*
 * Lazily created singleton for the friend table that gives the base model its column class and its
 * create statement. The statement makes uid the key for replacing rows, so writing a friend a
 * second time replaces the old row instead of adding a duplicate.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "friend".
 */
public class FriendsModel extends BaseModel {
    private static FriendsModel instance;

    private FriendsModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Being synchronized means concurrent first calls share one instance named "friend".
     */
    public static synchronized FriendsModel getInstance() {
        if (instance == null) {
            instance = new FriendsModel("friend");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return FriendsModel$FriendsColumns.class;
    }

    @Override
    public String getCreateSql() {
        // With UNIQUE ON CONFLICT REPLACE on uid, an insert whose uid already exists deletes the
        // old row and then inserts the new one; unless _ID is given, the new row gets a new _ID.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"uid\" INTEGER UNIQUE ON CONFLICT REPLACE," +
                "\"username\" TEXT," +
                "\"headurl\" TEXT," +
                "\"vipiconurl\" TEXT," +
                "\"groupname\" TEXT," +
                "\"network\" TEXT," +
                "\"namepinyin\" TEXT," +
                "\"nameindex\" TEXT," +
                "\"latestAtTime\" INTEGER," +
                "\"is_online\" INTEGER," +
                "\"suggest_text_1\" TEXT," +
                "\"suggest_intent_query\" TEXT" +
                ");";
    }
}
