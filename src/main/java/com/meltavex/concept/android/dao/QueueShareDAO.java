/*
 * Stores and restores share requests as rows of the content provider table at QueueShareModel's
 * URI, laid out like the group queue. insertQueue flattens one ShareRequestModel into a single row
 * keyed by groupId, which comes from the model's create time. getQueueShareItems reads every row
 * back, oldest first, while getShareRequestModelByGroupId rebuilds one group's model and also
 * restores its content, URL and id fields. Update methods change one column for a group's rows,
 * and the delete methods remove one group or the whole table. Callers share one instance obtained
 * from getInstance.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.QueueShareModel;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.Vector;

/**
 * 分享队列DAO层
 */
public class QueueShareDAO implements DAO {

	/**
	 * Holds the shared instance that getInstance returns; being public and static, any value
	 * stored here is what every later caller of getInstance gets.
	 */
	public static QueueShareDAO mQueueShareDAO = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so all
	 * callers work through one DAO.
	 */
	public static QueueShareDAO getInstance() {
		if (mQueueShareDAO == null) {
			mQueueShareDAO = new QueueShareDAO();
		}
		return mQueueShareDAO;
	}

	/**
	 * 清除分享队列所有任务
	 */
	public void clearQueueShareItemList(Context context, long groupId) {
		// The selection is null, so every row at the share table URI is removed whatever groupId
		// is passed; the timestamps only feed the trace.
		long executeTime_start = System.currentTimeMillis();
		ContentResolver cr = context.getContentResolver();
		cr.delete(QueueShareModel.getInstance().getUri(), null, null);
		long executeTime_end = System.currentTimeMillis();
		Methods.trace("", "----delete upload executeTime=="
				+ (executeTime_end - executeTime_start));
	}

	/**
	 * 删除指定组的数据
	 */
	public void deleteModelByGroupId(final Context context, long groupId) {
		// The group id is concatenated into the clause, so groupId 7 gives "groupId=7" and only
		// that group's rows are deleted.
		String where = "groupId=" + groupId;
		ContentResolver cr = context.getContentResolver();
		cr.delete(QueueShareModel.getInstance().getUri(), where, null);
	}

	/**
	 * 读取整个分享队列任务列表
	 */
	public Vector getQueueShareItems(final Context context) {
		// Returned empty when the cursor is null or has no rows, but the outer catch returns null
		// on a query failure, so callers meet both an empty Vector and null.
		Vector vector = new Vector();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			// The publishTime ASC sort makes the Vector run from the oldest share to the newest.
			cursor = cr.query(QueueShareModel.getInstance().getUri(),
					new String[] { "groupId", "publishTime", "location",
							"sendStatus", "totalCount", "failCount",
							"resendEnable", "requestType", "requestList",
							"sourceType", "type", "comment", "url", "uid",
							"id", "shareId", "shareOWner", "fakeFeed" },
					null, null, "publishTime ASC");
			// The indexes remain 0 until a first row exists and are never read for an empty
			// cursor.
			int columnGroupId = 0;
			int columnPublishTime = 0;
			int columnLocation = 0;
			int columnSendStatus = 0;
			int columnTotalCount = 0;
			int columnFailCount = 0;
			int columnResendEnable = 0;
			int columnRequestType = 0;
			int columnRequestList = 0;
			int columnSourceType = 0;
			int columnType = 0;
			int columnComment = 0;
			int columnUrl = 0;
			int columnId = 0;
			int columnUid = 0;
			int columnShareId = 0;
			int columnShareOWner = 0;
			int columnFakeFeed = 0;
			if (cursor != null && cursor.moveToFirst()) {
				// A missing column makes getColumnIndexOrThrow throw, which the outer catch turns
				// into a null result.
				columnGroupId = cursor
						.getColumnIndexOrThrow("groupId");
				columnPublishTime = cursor
						.getColumnIndexOrThrow("publishTime");
				columnLocation = cursor
						.getColumnIndexOrThrow("location");
				columnSendStatus = cursor
						.getColumnIndexOrThrow("sendStatus");
				columnTotalCount = cursor
						.getColumnIndexOrThrow("totalCount");
				columnFailCount = cursor
						.getColumnIndexOrThrow("failCount");
				columnResendEnable = cursor
						.getColumnIndexOrThrow("resendEnable");
				columnRequestType = cursor
						.getColumnIndexOrThrow("requestType");
				columnRequestList = cursor
						.getColumnIndexOrThrow("requestList");
				columnSourceType = cursor
						.getColumnIndexOrThrow("sourceType");
				columnType = cursor.getColumnIndexOrThrow("type");
				columnComment = cursor
						.getColumnIndexOrThrow("comment");
				columnUrl = cursor.getColumnIndexOrThrow("url");
				columnId = cursor.getColumnIndexOrThrow("id");
				columnUid = cursor.getColumnIndexOrThrow("uid");
				columnShareId = cursor
						.getColumnIndexOrThrow("shareId");
				columnShareOWner = cursor
						.getColumnIndexOrThrow("shareOWner");
				columnFakeFeed = cursor
						.getColumnIndexOrThrow("fakeFeed");
				// An exception while reading a row stops the loop but keeps every model added
				// before it.
				try {
					do {
						long mid = cursor.getLong(columnGroupId);
						long publishtime = cursor.getLong(columnPublishTime);
						String locationStr = cursor.getString(columnLocation);
						int sendStatus = cursor.getInt(columnSendStatus);
						int totalCount = cursor.getInt(columnTotalCount);
						int failCount = cursor.getInt(columnFailCount);
						int resendEnable = cursor.getInt(columnResendEnable);
						int requestType = cursor.getInt(columnRequestType);
						String requestListStr = cursor
								.getString(columnRequestList);
						int sourceType = cursor.getInt(columnSourceType);
						int type = cursor.getInt(columnType);
						String comment = cursor.getString(columnComment);
						String url = cursor.getString(columnUrl);
						long id = cursor.getLong(columnId);
						long uid = cursor.getLong(columnUid);
						long shareId = cursor.getLong(columnShareId);
						long shareOWner = cursor.getLong(columnShareOWner);
						String FakeFeed = cursor.getString(columnFakeFeed);

						JsonObject locationJson = JsonObject
								.parse(locationStr);
						// The row's publish time, id, uid, source type, type, comment, url,
						// shareOWner and shareId go to the constructor in that order, followed by
						// false and two nulls; the setters below fill the shared queue fields.
						ShareRequestModel sModel = new ShareRequestModel(
								publishtime, id, uid, sourceType, type,
								comment, url, shareOWner, shareId,
								false, null, null);

						sModel.setCreateTime(mid);
						sModel.setUpdateTime(publishtime);
						sModel.setExtraJson(locationJson);
						sModel.setStatus(sendStatus);
						sModel.setTotalCount(totalCount);
						sModel.setCompletedCount(failCount);
						sModel.setResendEnabled((resendEnable == 1) ? true
								: false);
						// requestType becomes the priority, the sourceType column the share type
						// and the type column the source type, reversing insertQueue's mapping.
						sModel.setPriority(requestType);
						sModel.setRequestJson(requestListStr);
						sModel.setShareType(sourceType);
						sModel.setSourceType(type);
						// The fakeFeed column goes back into the extra data, the field insertQueue
						// takes it from.
						sModel.setExtraData(FakeFeed);
						vector.add(sModel);
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return vector;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public ShareRequestModel getShareRequestModelByGroupId(Context context,
			long groupId) {
		// The group id is bound as an argument rather than concatenated, so groupId 7 becomes args
		// {"7"} for "groupId=?".
		String where = "groupId=?";
		String[] args = new String[] { Long.toString(groupId) };
		Cursor cursor = null;
		ShareRequestModel sModel = null;
		try {
			// No sort order is given; if several rows share the group id, a model is built for
			// each row and the last one built is returned.
			cursor = context.getContentResolver().query(
					QueueShareModel.getInstance().getUri(),
					new String[] { "groupId", "publishTime", "location",
							"sendStatus", "totalCount", "failCount",
							"resendEnable", "requestType", "requestList",
							"sourceType", "type", "comment", "url", "id",
							"uid", "shareId", "shareOWner", "fakeFeed" },
					where, args, null);
			// When no row matches, sModel stays null and the method returns null.
			if (cursor.moveToFirst()) {
				// A missing column throws here, and the outer catch returns null without logging
				// anything.
				int columnGroupId = cursor
						.getColumnIndexOrThrow("groupId");
				int columnPublishTime = cursor
						.getColumnIndexOrThrow("publishTime");
				int columnLocation = cursor
						.getColumnIndexOrThrow("location");
				int columnSendStatus = cursor
						.getColumnIndexOrThrow("sendStatus");
				int columnTotalCount = cursor
						.getColumnIndexOrThrow("totalCount");
				int columnFailCount = cursor
						.getColumnIndexOrThrow("failCount");
				int columnResendEnable = cursor
						.getColumnIndexOrThrow("resendEnable");
				int columnRequestType = cursor
						.getColumnIndexOrThrow("requestType");
				int columnRequestList = cursor
						.getColumnIndexOrThrow("requestList");
				int columnSourceType = cursor
						.getColumnIndexOrThrow("sourceType");
				int columnType = cursor
						.getColumnIndexOrThrow("type");
				int columnComment = cursor
						.getColumnIndexOrThrow("comment");
				int columnUrl = cursor.getColumnIndexOrThrow("url");
				int columnId = cursor.getColumnIndexOrThrow("id");
				int columnUid = cursor.getColumnIndexOrThrow("uid");
				int columnShareId = cursor
						.getColumnIndexOrThrow("shareId");
				int columnShareOWner = cursor
						.getColumnIndexOrThrow("shareOWner");
				int columnFakeFeed = cursor
						.getColumnIndexOrThrow("fakeFeed");

				// An exception inside the loop ends it, and the method returns whatever sModel
				// holds at that moment, which may be a model with only some of its setters
				// applied.
				try {
					do {
						long mid = cursor.getLong(columnGroupId);
						long publishtime = cursor.getLong(columnPublishTime);
						String locationStr = cursor.getString(columnLocation);
						int sendStatus = cursor.getInt(columnSendStatus);
						int totalCount = cursor.getInt(columnTotalCount);
						int failCount = cursor.getInt(columnFailCount);
						int resendEnable = cursor.getInt(columnResendEnable);
						int requestType = cursor.getInt(columnRequestType);
						String requestListStr = cursor
								.getString(columnRequestList);
						int sourceType = cursor.getInt(columnSourceType);
						int type = cursor.getInt(columnType);
						String comment = cursor.getString(columnComment);
						String url = cursor.getString(columnUrl);
						long id = cursor.getLong(columnId);
						long uid = cursor.getLong(columnUid);
						long shareId = cursor.getLong(columnShareId);
						long shareOWner = cursor.getLong(columnShareOWner);
						String FakeFeed = cursor.getString(columnFakeFeed);

						// The location text becomes the extra JSON again; insertQueue stores an
						// empty string when there was none.
						JsonObject locationJson = JsonObject
								.parse(locationStr);

						sModel = new ShareRequestModel(publishtime, id, uid,
								sourceType, type, comment, url, shareOWner,
								shareId, false,
								null, null);
						sModel.setCreateTime(mid);
						sModel.setUpdateTime(publishtime);
						sModel.setExtraJson(locationJson);
						sModel.setStatus(sendStatus);
						sModel.setTotalCount(totalCount);
						sModel.setCompletedCount(failCount);
						sModel.setResendEnabled((resendEnable == 1) ? true
								: false);
						sModel.setPriority(requestType);
						sModel.setRequestJson(requestListStr);
						sModel.setShareType(sourceType);
						sModel.setSourceType(type);
						// These restore fields that insertQueue wrote from the matching getters:
						// id from getSourceId, uid from getTargetId, shareId from getFeedId
						// and shareOWner from getTimestamp.
						sModel.setContent(comment);
						sModel.setUrl(url);
						sModel.setSourceId(id);
						sModel.setTargetId(uid);
						sModel.setFeedId(shareId);
						sModel.setTimestamp(shareOWner);
						// The fakeFeed column comes back as extra data, matching insertQueue.
						sModel.setExtraData(FakeFeed);

					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Holds the last model built, or null when no row had this group id.
			return sModel;
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 插入一条数据到分享队列
	 */
	public void insertQueue(ShareRequestModel shareModel, final Context context) {
		// A null model is ignored and nothing is written.
		if (shareModel != null) {
			long executeTime_start = System.currentTimeMillis();
			Vector vector = new Vector();
			ContentValues contentValues = new ContentValues();
			// 组 id
			contentValues.put("groupId",
					shareModel.getCreateTime());
			// 时间戳
			contentValues.put("publishTime",
					shareModel.getUpdateTime());
			// 地理位置
			if (shareModel.getExtraJson() != null) {
				// Without extra JSON the location column gets an empty string instead of a missing
				// value.
				contentValues.put("location", shareModel.getExtraJson()
						.toJsonString());
			} else {
				contentValues.put("location", "");
			}
			// 发送状态
			contentValues.put("sendStatus",
					shareModel.getStatus());
			// 总数
			contentValues.put("totalCount",
					shareModel.getTotalCount());
			// 失败个数
			contentValues.put("failCount",
					shareModel.getCompletedCount());
			// 是否允许重新发送
			contentValues.put("resendEnable",
					shareModel.isResendEnabled() ? 1 : 0);
			// 请求类型
			contentValues.put("requestType",
					shareModel.getPriority());
			// The sourceType column stores the share type and the type column stores the source
			// type; both readers swap them back through setShareType and setSourceType.
			contentValues.put("requestList",
					shareModel.getRequestJson());
			contentValues.put("sourceType",
					shareModel.getShareType());
			contentValues.put("type",
					shareModel.getSourceType());
			contentValues.put("comment",
					shareModel.getContent());
			contentValues.put("url",
					shareModel.getUrl());
			contentValues.put("uid",
					shareModel.getTargetId());
			contentValues.put("shareId",
					shareModel.getFeedId());
			contentValues.put("shareOWner",
					shareModel.getTimestamp());
			contentValues.put("id",
					shareModel.getSourceId());
			contentValues.put("fakeFeed",
					shareModel.getExtraData());

			// The single row is wrapped in a one-element array so it can go through bulkInsert.
			vector.add(contentValues);
			ContentValues[] values = new ContentValues[vector.size()];
			vector.copyInto(values);
			ContentResolver cr = context.getContentResolver();
			// 使用bulkInsert方法插入
			cr.bulkInsert(QueueShareModel.getInstance().getUri(), values);
			// The traced time covers building the row and the bulkInsert call.
			long executeTime_end = System.currentTimeMillis();
			Methods.trace("", "----bulkInsert time=="
					+ (executeTime_end - executeTime_start));
		}
	}

	/**
	 * Stores the integer as given; both readers treat only 1 as enabled, so any other value reads
	 * back as disabled.
	 */
	public void updateResendEnableByGroupId(final Context context,
			long groupId, int resendEnable) {
		String where = "groupId=" + groupId;
		ContentValues contentValues = new ContentValues();
		contentValues.put("resendEnable", resendEnable);
		ContentResolver cr = context.getContentResolver();
		cr.update(QueueShareModel.getInstance().getUri(), contentValues, where,
				null);
	}

	/**
	 * Writes the raw status integer for the group's rows, which both readers pass unchanged to
	 * setStatus.
	 */
	public void updateSendStatusByGroupId(final Context context, long groupId,
			int sendStatus) {
		String where = "groupId=" + groupId;
		ContentValues contentValues = new ContentValues();
		contentValues.put("sendStatus", sendStatus);
		ContentResolver cr = context.getContentResolver();
		cr.update(QueueShareModel.getInstance().getUri(), contentValues, where,
				null);
	}

}
