/*
 * Records the ids of played voice statuses in a provider table and reads back the most recent
 * ones, using the row _ID as the order of insertion.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.ReadVoiceModel;
import com.meltavex.concept.android.model.ReadVoiceModel$ReadVoiceColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of voice statuses the user has already played.
 */
public class ReadVoiceDAO implements DAO {

    /**
     * The newest ids first, at most max of them (Long values).
     */
    public List getReadVoiceRecords(Context context, int max) {
        List records = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ReadVoiceModel.getInstance().getUri(),
                    new String[]{ReadVoiceModel$ReadVoiceColumns.ID}, null, null,
                    ReadVoiceModel$ReadVoiceColumns._ID + " DESC");
            // Rows arrive by _ID descending, so the latest inserts come first. The loop stops once
            // max ids are collected, and a max of zero or less gives an empty list.
            while (cursor != null && cursor.moveToNext() && records.size() < max) {
                records.add(Long.valueOf(cursor.getLong(0)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    public void insertReadVoiceRecord(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put(ReadVoiceModel$ReadVoiceColumns.ID, id);
        // Nothing here checks whether the id is already stored before inserting it.
        context.getContentResolver().insert(ReadVoiceModel.getInstance().getUri(), values);
    }
}
