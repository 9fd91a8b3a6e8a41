package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.PullUpdateTimeModel;
import com.meltavex.concept.android.model.PullUpdateTimeModel$PullUpdateTimeColumns;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Last time each list (page name such as "newsfeed_all", "news_friends") was pulled from the
 * server. The provider seeds one row per page as "yyyy-MM-dd HH:mm:ss"; later writes store the
 * millisecond time stamp.
 */
public class PullUpdateTimeDAO implements DAO {

    /**
     * Returns the stored time in milliseconds, or 0 when the page has none.
     */
    public long getUpdateTime(Context context, String pageName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PullUpdateTimeModel.getInstance().getUri(),
                    new String[]{PullUpdateTimeModel$PullUpdateTimeColumns.UPDATE_TIME},
                    PullUpdateTimeModel$PullUpdateTimeColumns.PAGE_NAME + " = ?",
                    new String[]{pageName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(0);
                if (value == null || value.length() == 0) {
                    return 0;
                }
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    try {
                        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value).getTime();
                    } catch (ParseException pe) {
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Stores the time of the page, adding its row when there is none.
     */
    public void setUpdateTime(Context context, String pageName, long updateTime) {
        ContentValues values = new ContentValues();
        values.put(PullUpdateTimeModel$PullUpdateTimeColumns.UPDATE_TIME, String.valueOf(updateTime));
        int count = context.getContentResolver().update(PullUpdateTimeModel.getInstance().getUri(),
                values, PullUpdateTimeModel$PullUpdateTimeColumns.PAGE_NAME + " = ?",
                new String[]{pageName});
        if (count <= 0) {
            values.put(PullUpdateTimeModel$PullUpdateTimeColumns.PAGE_NAME, pageName);
            values.put(PullUpdateTimeModel$PullUpdateTimeColumns.TYPE, "");
            context.getContentResolver().insert(PullUpdateTimeModel.getInstance().getUri(), values);
        }
    }

    public void saveUpdateTime(Context context, String pageName, long updateTime) {
        setUpdateTime(context, pageName, updateTime);
    }
}
