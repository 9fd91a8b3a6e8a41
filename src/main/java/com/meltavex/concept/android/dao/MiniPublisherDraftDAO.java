/*
 * Keeps unsent comment texts in a content-provider table, one row per key. insertDraft writes a
 * draft, or deletes it when the text is empty. getDraftByKey reads the text back, and deleteDrafts
 * empties the table. Every call goes through the given context's ContentResolver at the model's
 * URI.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.MiniPubliserDraftModel;
import com.meltavex.concept.android.model.MiniPubliserDraftModel$MiniPubliserDraftColumns;

/**
 * Unsent comment texts, one per comment box (key = owner id + object id).
 */
public class MiniPublisherDraftDAO implements DAO {

    /**
     * Reads only the text column of the first row matching the key. It returns null when no row
     * matches or the provider gives no cursor. The finally block closes the cursor even when the
     * method returns early from inside the try.
     */
    public String getDraftByKey(Context context, String key) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MiniPubliserDraftModel.getInstance().getUri(),
                    new String[]{MiniPubliserDraftModel$MiniPubliserDraftColumns.DRAFT_TEXT},
                    MiniPubliserDraftModel$MiniPubliserDraftColumns.DRAFT_KEY + " = ?",
                    new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Stores the text under the key, replacing an earlier draft; an empty text removes it.
     */
    public void insertDraft(Context context, String key, String text) {
        // A null or empty text means the box was cleared, so the key's row is deleted rather than
        // an empty draft being stored.
        if (text == null || text.length() == 0) {
            context.getContentResolver().delete(MiniPubliserDraftModel.getInstance().getUri(),
                    MiniPubliserDraftModel$MiniPubliserDraftColumns.DRAFT_KEY + " = ?", new String[]{key});
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MiniPubliserDraftModel$MiniPubliserDraftColumns.DRAFT_KEY, key);
        values.put(MiniPubliserDraftModel$MiniPubliserDraftColumns.DRAFT_TEXT, text);
        // Each stored draft also carries the current time in milliseconds.
        values.put(MiniPubliserDraftModel$MiniPubliserDraftColumns.TIME, System.currentTimeMillis());
        context.getContentResolver().insert(MiniPubliserDraftModel.getInstance().getUri(), values);
    }

    public void deleteDrafts(Context context) {
        // Null selection and arguments delete every draft row, for all keys at once.
        context.getContentResolver().delete(MiniPubliserDraftModel.getInstance().getUri(), null, null);
    }
}
