/*
 * Reads emotion rows from the content provider at the EmonticonsModel URI into Emotion objects.
 * loadEmotions keeps rows whose image blob length matches their "size" column, splits them into
 * pages of pageSize and fills emotionNames. If nothing loads, it copies asset emotions in and
 * reads once more. loadEmotionSummaries reads the same rows as a flat list of names only.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.model.EmonticonsModel;
import com.meltavex.concept.android.network.talk.utils.L;
import com.meltavex.concept.android.ui.emotion.Emotion;
import com.meltavex.concept.android.ui.emotion.EmotionTools;

import java.util.ArrayList;
import java.util.List;

public class RenRenEmotionDao {
    private Context context;
    /**
     * Counts rows, not kept emotions, so a page can hold fewer than 20 after filtering.
     */
    private static int pageSize = 20;
    public List emotionNames;
    /**
     * Guards the fallback so the nested loadEmotions call cannot copy assets and recurse again.
     */
    private boolean loadingDefaultEmotions = false;

    public RenRenEmotionDao(Context context) {
        this.context = context;
    }

    /**
     * 获取所有表情，按页分组
     */
    public final List loadEmotions() {
        EmotionTools.getColumnCount();
        List<List<Emotion>> pagedEmotionList = new ArrayList<List<Emotion>>();
        List<Emotion> emotions = new ArrayList<Emotion>();
        emotionNames = new ArrayList();
        System.currentTimeMillis();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(EmonticonsModel.getInstance().getUri(), null, null, null, null);
            int pageIndex = 0;
            while (cursor.moveToNext()) {
                pageIndex++;
                Emotion emotion = new Emotion(cursor.getString(cursor.getColumnIndex("emotion")));
                emotion.setImageData(cursor.getBlob(cursor.getColumnIndex("img")));
                emotion.setLabel(cursor.getString(cursor.getColumnIndex("url")));
                emotion.setIconPath(cursor.getString(cursor.getColumnIndex("size")));
                // The "size" column, stored as icon path, must parse to the blob length; rows with
                // a null or shorter blob are left out of the pages, though their names are still
                // recorded below.
                if (null != emotion.getImageData() && emotion.getImageData().length == Integer.parseInt(emotion.getIconPath())) {
                    emotions.add(emotion);
                }
                emotionNames.add(cursor.getString(cursor.getColumnIndex("emotion")));

                // Example: 45 rows close pages at rows 20 and 40, and the last 5 rows form the
                // tail page.
                if (pageIndex >= pageSize) {
                    pagedEmotionList.add(emotions);
                    emotions = new ArrayList<Emotion>();
                    pageIndex = 0;
                }
            }

            if (emotions.size() != 0) {
                pagedEmotionList.add(emotions);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        if (pagedEmotionList.isEmpty() && !loadingDefaultEmotions) {
            L.log("empty emotions, begin get default emotions");

            // When nothing was loaded, asset emotions are copied in and the method calls itself once to
            // read them again.
            EmotionTools.copyAssetEmotions(RenrenApplication.getApplication());
            loadingDefaultEmotions = true;
            try {
                pagedEmotionList.addAll(loadEmotions());
            } finally {
                // Reset in finally so a later call can fall back to assets again, even if the
                // nested load throws.
                loadingDefaultEmotions = false;
            }

            L.log("get default emotions:%d", pagedEmotionList.size());
        }

        return pagedEmotionList;
    }

    public final List loadEmotionSummaries() {
        List<Emotion> emotions = new ArrayList<Emotion>();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(EmonticonsModel.getInstance().getUri(), null, null, null, null);

            // Only the name column is read, so no size check drops rows; on an exception the names
            // read so far are returned.
            while (cursor.moveToNext()) {
                Emotion emotion = new Emotion(cursor.getString(cursor.getColumnIndex("emotion")));

                emotions.add(emotion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return emotions;
    }
}
