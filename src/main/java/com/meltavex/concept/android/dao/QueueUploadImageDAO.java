package com.meltavex.concept.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.QueueUploadImageModel;
import com.meltavex.concept.android.model.QueueUploadImageModel$QueueUploadImageItem;
import com.meltavex.concept.android.queue.UploadImageModel;

/**
 * 队列上传图片数据DAO层: the bytes of each photo of a queued photo group, kept until its upload
 * request succeeds or the group is dropped. One row per request (requestId = the model's owner
 * id), grouped by the group's createTime (groupId = the model's image id).
 */
public class QueueUploadImageDAO implements DAO {

	private static QueueUploadImageDAO instance = null;

	public static QueueUploadImageDAO getInstance() {
		if (instance == null) {
			instance = new QueueUploadImageDAO();
		}
		return instance;
	}

	/** Stores (or replaces) the bytes of one upload request. */
	public void insertQueue(UploadImageModel model, Context context) {
		if (model == null || model.getImageData() == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(QueueUploadImageModel$QueueUploadImageItem.REQUEST_ID, Long.valueOf(model.getOwnerId()));
		values.put(QueueUploadImageModel$QueueUploadImageItem.GROUP_ID, Long.valueOf(model.getImageId()));
		values.put(QueueUploadImageModel$QueueUploadImageItem.IMAGE_DATA, model.getImageData());
		context.getContentResolver().bulkInsert(QueueUploadImageModel.getInstance().getUri(),
				new ContentValues[] { values });
	}

	/** The stored bytes of the request, or null when there are none. */
	public UploadImageModel getUploadImageItemsByRequestId(Context context, Long requestId) {
		if (requestId == null) {
			return null;
		}
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		UploadImageModel model = null;
		try {
			cursor = cr.query(QueueUploadImageModel.getInstance().getUri(),
					new String[] { QueueUploadImageModel$QueueUploadImageItem.REQUEST_ID,
							QueueUploadImageModel$QueueUploadImageItem.GROUP_ID,
							QueueUploadImageModel$QueueUploadImageItem.IMAGE_DATA },
					QueueUploadImageModel$QueueUploadImageItem.REQUEST_ID + "=?",
					new String[] { String.valueOf(requestId.longValue()) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				model = new UploadImageModel();
				model.setOwnerId(cursor.getLong(0));
				model.setImageId(cursor.getLong(1));
				model.setImageData(cursor.getBlob(2));
			}
		} catch (Exception e) {
			model = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return model;
	}

	/** Drops the bytes of one request (its upload is done or it was removed). */
	public void deleteUploadImageByRequestId(Context context, long requestId) {
		context.getContentResolver().delete(QueueUploadImageModel.getInstance().getUri(),
				QueueUploadImageModel$QueueUploadImageItem.REQUEST_ID + "=?",
				new String[] { String.valueOf(requestId) });
	}

	/** Drops the bytes of every request of a group. */
	public void clearUploadImageByGroupId(Context context, long groupId) {
		context.getContentResolver().delete(QueueUploadImageModel.getInstance().getUri(),
				QueueUploadImageModel$QueueUploadImageItem.GROUP_ID + "=?",
				new String[] { String.valueOf(groupId) });
	}
}
