/*
 * Stores the image bytes of queued uploads in a provider table and reads them back into an
 * UploadImageModel. insertQueue writes the image id as request id, the owner id as group id and
 * the bytes as image data, and the reader maps them back the same way. Rows are removed one
 * request at a time, or all together for a group.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.QueueUploadImageModel;
import com.meltavex.concept.android.model.QueueUploadImageModel$QueueUploadImageItem;
import com.meltavex.concept.android.queue.UploadImageModel;

/**
 * Image bytes of queued photo uploads, keyed by request id (the image id) and group id (the
 * owner id of the model).
 */
public class QueueUploadImageDAO implements DAO {

    public void insertQueue(UploadImageModel model, Context context) {
        ContentValues values = new ContentValues();
        values.put(QueueUploadImageModel$QueueUploadImageItem.REQUEST_ID, model.getImageId());
        values.put(QueueUploadImageModel$QueueUploadImageItem.GROUP_ID, model.getOwnerId());
        values.put(QueueUploadImageModel$QueueUploadImageItem.IMAGE_DATA, model.getImageData());
        context.getContentResolver().insert(QueueUploadImageModel.getInstance().getUri(), values);
    }

    /**
     * Returns null when there is no row for the request.
     */
    public UploadImageModel getUploadImageItemsByRequestId(Context context, long requestId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QueueUploadImageModel.getInstance().getUri(),
                    new String[]{QueueUploadImageModel$QueueUploadImageItem.REQUEST_ID,
                            QueueUploadImageModel$QueueUploadImageItem.GROUP_ID,
                            QueueUploadImageModel$QueueUploadImageItem.IMAGE_DATA},
                    QueueUploadImageModel$QueueUploadImageItem.REQUEST_ID + " = ?",
                    new String[]{String.valueOf(requestId)}, null);
            // When several rows share the request id, only the first one is returned.
            if (cursor != null && cursor.moveToFirst()) {
                UploadImageModel model = new UploadImageModel();
                // The column indexes follow the projection order: 0 request id, 1 group id, 2
                // image bytes.
                model.setImageId(cursor.getLong(0));
                model.setOwnerId(cursor.getLong(1));
                model.setImageData(cursor.getBlob(2));
                return model;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void deleteUploadImageByRequestId(Context context, long requestId) {
        // Removes every row with this request id.
        context.getContentResolver().delete(QueueUploadImageModel.getInstance().getUri(),
                QueueUploadImageModel$QueueUploadImageItem.REQUEST_ID + " = ?",
                new String[]{String.valueOf(requestId)});
    }

    public void clearUploadImageByGroupId(Context context, long groupId) {
        // Removes every row whose group id equals the given owner id, in one call.
        context.getContentResolver().delete(QueueUploadImageModel.getInstance().getUri(),
                QueueUploadImageModel$QueueUploadImageItem.GROUP_ID + " = ?",
                new String[]{String.valueOf(groupId)});
    }
}
