/*
 * Decides where pictures are saved and records each saved file with its URL and save time in a
 * provider table, so files can later be removed by age. choosePath picks the directory and caches
 * it in picDir, which getPath reuses. deleteOlderThan first deletes the files listed by the
 * matching rows, then deletes those rows with the same selection.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.meltavex.concept.android.model.PicModel;
import com.meltavex.concept.android.model.PicModel$PicColumns;

import java.io.File;

/**
 * Picture files the app keeps on storage, recorded in the pic table so they can be cleared.
 */
public class PicDAO implements DAO {
    /**
     * One week in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
     */
    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;
    private File picDir;

    /**
     * Picks the picture directory: the external cache when storage is mounted, else the internal
     * cache.
     */
    public File choosePath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Pictures go in a "pic" subdirectory of the chosen cache directory, created the first
        // time it is missing.
        picDir = new File(dir, "pic");
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        return picDir;
    }

    public File getPath(Context context) {
        // The directory is computed once per DAO instance. A later change in storage state is only
        // picked up by calling choosePath again.
        return picDir != null ? picDir : choosePath(context);
    }

    public void insertPic(Context context, String path, String url) {
        ContentValues values = new ContentValues();
        values.put(PicModel$PicColumns.PATH, path);
        values.put(PicModel$PicColumns.URL, url);
        values.put(PicModel$PicColumns.TIME, System.currentTimeMillis());
        context.getContentResolver().insert(PicModel.getInstance().getUri(), values);
    }

    /**
     * Deletes every recorded picture file and its row.
     */
    public void clearPicStore(Context context) {
        deleteOlderThan(context, Long.MAX_VALUE);
    }

    /**
     * On exit: with clearAll every picture goes, otherwise those older than a week.
     */
    public void onAppDestory(Context context, boolean clearAll) {
        // Example: at time T the cutoff is T - 604,800,000, so rows saved more than a week before
        // T are removed.
        deleteOlderThan(context, clearAll ? Long.MAX_VALUE : System.currentTimeMillis() - MAX_AGE_MS);
    }

    private void deleteOlderThan(Context context, long before) {
        // Long.MAX_VALUE stands for "everything": it gives no where clause at all, so every row
        // matches, including one whose time is null.
        String where = before == Long.MAX_VALUE ? null : PicModel$PicColumns.TIME + " < ?";
        String[] args = before == Long.MAX_VALUE ? null : new String[]{String.valueOf(before)};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PicModel.getInstance().getUri(),
                    new String[]{PicModel$PicColumns.PATH}, where, args, null);
            // Files are deleted while their paths can still be read from the rows. A failed file
            // delete is ignored, and its row is still removed below.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    new File(path).delete();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        context.getContentResolver().delete(PicModel.getInstance().getUri(), where, args);
    }
}
