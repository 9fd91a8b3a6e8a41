/*
 * Keeps statistics records queued in the table at StatisticsModel's URI, reached through the
 * content resolver. insertItems writes StatisticsItem objects as rows in one bulk insert.
 * pollItems reads the oldest rows in _id order, rebuilds them as items and then deletes what it
 * read, so records leave in the order they were added.
 */
package com.meltavex.concept.android.statisticsLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.dao.DAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Statistics records waiting to be uploaded (table of StatisticsModel).
 */
public class StatisticsDAO implements DAO {
    /**
     * This order fixes the cursor indices pollItems reads: 0 is _id, 1 is time, 2 is identifier,
     * and so on up to 10 for expand.
     */
    private static final String[] COLUMNS = {"_id", "time", "identifier", "sample", "value",
            "extra1", "extra2", "extra3", "extra4", "extra5", "expand"};

    public static int getCount(Context context) {
        Cursor cursor = null;
        try {
            // Only _id is fetched because the rows are just counted; a null cursor counts as 0.
            cursor = context.getContentResolver().query(StatisticsModel.getInstance().getUri(),
                    new String[]{"_id"}, null, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isTableEmpty(Context context) {
        return getCount(context) == 0;
    }

    public static void insertItems(List items, Context context) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        // Each element is cast to StatisticsItem, so the raw list must hold only those; _id is not
        // set, so the provider assigns it.
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            StatisticsItem item = (StatisticsItem) it.next();
            ContentValues values = new ContentValues();
            values.put("time", item.getTime());
            values.put("identifier", item.getIdentifier());
            values.put("sample", item.getSample());
            values.put("value", item.getValue());
            values.put("extra1", item.getExtra1());
            values.put("extra2", item.getExtra2());
            values.put("extra3", item.getExtra3());
            values.put("extra4", item.getExtra4());
            values.put("extra5", item.getExtra5());
            values.put("expand", item.getExpand());
            rows.add(values);
        }
        context.getContentResolver().bulkInsert(StatisticsModel.getInstance().getUri(),
                rows.toArray(new ContentValues[rows.size()]));
    }

    /**
     * Removes and returns the oldest maxCount records.
     */
    public static ArrayList pollItems(int maxCount, Context context) {
        ArrayList items = new ArrayList();
        Cursor cursor = null;
        long lastId = -1;
        try {
            cursor = context.getContentResolver().query(StatisticsModel.getInstance().getUri(),
                    COLUMNS, null, null, "_id ASC");
            // The size check runs after moveToNext, so at maxCount the cursor has moved one row
            // further. That row is never read, and lastId stays on the last row taken; a maxCount
            // of 0 or less reads nothing.
            while (cursor != null && cursor.moveToNext() && items.size() < maxCount) {
                lastId = cursor.getLong(0);
                items.add(new StatisticsItem.Builder(cursor.getLong(1), cursor.getString(2))
                        .setSample(cursor.getInt(3)).setValue(cursor.getInt(4))
                        .setExtra1(cursor.getString(5)).setExtra2(cursor.getString(6))
                        .setExtra3(cursor.getString(7)).setExtra4(cursor.getString(8))
                        .setExtra5(cursor.getString(9)).setExpand(cursor.getString(10)).build());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Deletes every row up to the last _id read, which is exactly the rows returned, since
        // they were read in ascending order. Example: ids 3, 4, 7 and 9 with maxCount 2 return 3
        // and 4, delete _id <= 4, and leave 7 and 9. lastId of -1 means nothing was read, so
        // nothing is deleted.
        if (lastId >= 0) {
            context.getContentResolver().delete(StatisticsModel.getInstance().getUri(), "_id <= ?",
                    new String[]{String.valueOf(lastId)});
        }
        return items;
    }
}
