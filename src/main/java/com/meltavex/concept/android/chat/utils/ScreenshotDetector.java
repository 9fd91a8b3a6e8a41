/*
 * Singleton that decides whether a screenshot was taken while a message was shown by watching the
 * newest image in the external MediaStore. markStart records the message id and start time, then
 * re-queries images to note the current count. checkScreenshot re-queries and, if the count has
 * not dropped, reads the last row sorted by DATE_TAKEN and tests whether that time lies between
 * the start and now. Results build up per message id in shotResults, where a TRUE is never
 * replaced by FALSE. Each query closes and replaces the one cursor the instance holds.
 */
package com.meltavex.concept.android.chat.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.meltavex.concept.android.base.RenrenApplication;

import java.util.HashMap;
import java.util.LinkedList;

public class ScreenshotDetector {
    private static final String screenShotTag = "ScreenShot";
    /**
     * Only the display name and date-taken columns are read; with the ascending DATE_TAKEN sort
     * the last row is the newest image.
     */
    private String[] projection = {
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN
    };
    private static ScreenshotDetector instance = null;
    private Cursor cursor;
    private int initialCount;
    private int lastCount;
    /**
     * Image count at the last query, used as the baseline; checkScreenshot inspects rows only when
     * the new count is at least this value.
     */
    private int cursorCount;
    private LinkedList seenIds = new LinkedList();
    private long startTime;
    private long endTime;
    private String currentMsgId;
    /**
     * Per message id: TRUE once any check found an image inside its window, FALSE if it has been
     * checked but never got a TRUE.
     */
    public HashMap<String, Boolean> shotResults = new HashMap<String, Boolean>();

    public static ScreenshotDetector getInstance() {
        if (instance == null) {
            instance = new ScreenshotDetector();
        }
        return instance;
    }

    /**
     * Takes an initial count so checkScreenshot has a baseline even before markStart; if the query
     * throws, it returns early with both times 0 and currentMsgId left null.
     */
    private ScreenshotDetector() {
        try {
            cursor = MediaStore.Images.Media.query(RenrenApplication.getApplication().getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                    MediaStore.Images.Media.DATE_TAKEN);
        } catch (Exception e) {
            String logMsg = "Null localCursor " + e.toString();
            return;
        }

        if (cursor != null) {
            cursorCount = cursor.getCount();
        }
        startTime = 0;
        endTime = 0;
        currentMsgId = "";
    }

    private void addSeenId(long id) {
        if (!seenIds.contains(id)) {
            seenIds.add(id);
        }
    }

    private void refreshCursor() {
        try {
            cursor = MediaStore.Images.Media.query(RenrenApplication.getApplication().getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                    MediaStore.Images.Media.DATE_TAKEN);
            cursorCount = cursor.getCount();
        } catch (Exception e) {
            String logMsg = "Null localCursor " + e.toString();
        }
    }

    /**
     * Opens a new window for msgId and closes the previous cursor before replacing it, so the
     * fresh count becomes the baseline for the next check.
     */
    public final void markStart(String msgId) {
        currentMsgId = msgId;
        startTime = System.currentTimeMillis();
        String logMsg = "markTraceTime " + msgId + " time " + startTime;
        if (cursor != null) {
            cursor.close();
        }

        try {
            cursor = MediaStore.Images.Media.query(RenrenApplication.getApplication().getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                    MediaStore.Images.Media.DATE_TAKEN);
            // If the query returns null, getCount throws and the catch leaves cursorCount at its
            // old value.
            cursorCount = cursor.getCount();
        } catch (Exception e) {
            String logMsg1 = "Null localCursor " + e.toString();
        }
    }

    /**
     * Example: with markStart at 1000 ms, a newest DATE_TAKEN of 1500 and a check at 2000, the
     * image falls in the window, TRUE is stored for the current id and the method returns true.
     */
    public final boolean checkScreenshot() {
        endTime = System.currentTimeMillis();
        if (cursor != null) {
            cursor.close();
        }
        cursor = MediaStore.Images.Media.query(RenrenApplication.getApplication().getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, MediaStore.Images.Media.DATE_TAKEN);
        String logMsg = "checkShot " + cursor;

        if (cursor != null) {
            try {
                int count = cursor.getCount();
                // A lower count means images were removed since the baseline; the check then
                // records nothing and returns false.
                if (count >= cursorCount) {
                    cursor.moveToLast();
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    int c = cursor.getCount();
                    String logMsg1 = "index " + index + " count " + c;
                    if (index >= 0 && c > 0) {
                        String fileDateTaken = cursor.getString(index);
                        // DATE_TAKEN is in milliseconds, like System.currentTimeMillis. A null or
                        // non-numeric value throws, is caught below, and the method returns false.
                        Long filedatateaken = Long.parseLong(fileDateTaken);
                        String startLog = "starttime " + startTime;
                        String takenLog = "filedatateaken " + filedatateaken;
                        String endLog = "end time " + endTime;
                        // The newest image counts as a screenshot only if it was taken since markStart
                        if (filedatateaken >= startTime && filedatateaken <= endTime) {
                            String trueLog = "put correct_msgid " + currentMsgId + " true";
                            shotResults.put(currentMsgId, Boolean.TRUE);
                            // After a hit the baseline moves to the current count, so later checks
                            // compare against it.
                            cursorCount = cursor.getCount();
                            return true;
                        } else {
                            String falseLog = "put correct_msgid " + currentMsgId + " false";
                            // FALSE is written only when the id has no result yet, so an earlier
                            // TRUE survives later misses.
                            if (!shotResults.containsKey(currentMsgId)) {
                                shotResults.put(currentMsgId, Boolean.FALSE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = "error " + e;
            }

        }
        return false;
    }
}
