/*
 * Stores and restores multi-image group upload requests as rows of the content provider table at
 * QueueGroupModel's URI. insertQueue flattens one GroupRequestModel into a single row keyed by
 * groupId, which is taken from the model's create time. getQueueGroupItems reads every row back,
 * oldest publishTime first, and rebuilds the models using setters that invert insertQueue's column
 * mapping. The update methods each change one column for the rows of a group, and the delete
 * methods remove one group or the whole table. Callers reach one shared instance through
 * getInstance.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.QueueGroupModel;
import com.meltavex.concept.android.queue.GroupRequestModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.Vector;

/**
 * 多图队列DAO层
 */
public class QueueGroupDAO implements DAO {

	/**
	 * Holds the shared instance that getInstance hands out; it is public and static, so whatever
	 * it holds is what every caller of getInstance receives.
	 */
	public static QueueGroupDAO mQueueGroupPhotoDAO = null;

	/**
	 * Creates the instance on the first call and returns that same object on later calls; the
	 * class holds no state beyond this field.
	 */
	public static QueueGroupDAO getInstance() {
		if (mQueueGroupPhotoDAO == null) {
			mQueueGroupPhotoDAO = new QueueGroupDAO();
		}
		return mQueueGroupPhotoDAO;
	}

	/**
	 * 清除多图队列所有任务
	 */
	public void clearQueueGroupItems(final Context context) {
		// A null selection and null args make delete remove every row at the group table URI; the
		// two timestamps only feed the elapsed-time trace.
		long executeTime_start = System.currentTimeMillis();
		ContentResolver cr = context.getContentResolver();
		cr.delete(QueueGroupModel.getInstance().getUri(), null, null);
		long executeTime_end = System.currentTimeMillis();
		Methods.trace("", "----delete upload executeTime=="
				+ (executeTime_end - executeTime_start));
	}

	/**
	 * 删除指定组的数据
	 */
	public void deleteModelByGroupId(final Context context, long groupId) {
		// The group id is concatenated into the selection, so groupId 42 gives the clause
		// "groupId=42" and only that group's rows are deleted.
		String where = "groupId=" + groupId;
		ContentResolver cr = context.getContentResolver();
		cr.delete(QueueGroupModel.getInstance().getUri(), where, null);
	}

	/**
	 * 读取整个队列组任务列表
	 */
	public Vector getQueueGroupItems(final Context context) {
		// Returned as is when the cursor is null, the table is empty or the query fails, so this
		// method hands back an empty Vector rather than null in those cases.
		Vector vector = new Vector();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			// The publishTime ASC sort makes the returned Vector run from the oldest to the newest
			// group.
			cursor = cr.query(QueueGroupModel.getInstance().getUri(),
					new String[] { "groupId", "publishTime", "location",
							"sendStatus", "totalCount", "failCount",
							"resendEnable", "requestType", "requestList",
							"photoList", "albumId", "ablumTitle", "quality",
							"lastImagePath", "from_app_id", "description",
							"watermaskinfo", "fakeFeed", "imageUrls", "htf",
							"statistic", "isNeedFakeFeed", "lbsGroupId",
							"syncToRenren" }, null, null,
					"publishTime ASC");
			// The indexes stay 0 until a first row exists and are never read when the cursor is
			// empty.
			int columnGroupId = 0;
			int columnPublishTime = 0;
			int columnLocation = 0;
			int columnSendStatus = 0;
			int columnTotalCount = 0;
			int columnFailCount = 0;
			int columnResendEnable = 0;
			int columnRequestType = 0;
			int columnRequestList = 0;
			int columnPhotoList = 0;
			int columnAlbumId = 0;
			int columnAblumTitle = 0;
			int columnQuality = 0;
			int columnLastImagePath = 0;
			int columnFakeFeed = 0;
			int columnFrom_app_id = 0;
			int columnDescription = 0;
			int columnWatermaskInfo = 0;
			int columnImageUrls = 0;
			int columnHtf = 0;
			int columnStatistic = 0;
			int columnisNeedFakeFeed = 0;
			int columnlbsGroupId = 0;
			int columnsyncToRenren = 0;
			if (cursor != null && cursor.moveToFirst()) {
				// If the provider leaves out a requested column, getColumnIndexOrThrow throws; the
				// outer catch then returns the still empty Vector.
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
				columnPhotoList = cursor
						.getColumnIndexOrThrow("photoList");
				columnAlbumId = cursor
						.getColumnIndexOrThrow("albumId");
				columnAblumTitle = cursor
						.getColumnIndexOrThrow("ablumTitle");
				columnQuality = cursor
						.getColumnIndexOrThrow("quality");
				columnLastImagePath = cursor
						.getColumnIndexOrThrow("lastImagePath");
				columnFakeFeed = cursor
						.getColumnIndexOrThrow("fakeFeed");
				columnFrom_app_id = cursor
						.getColumnIndexOrThrow("from_app_id");
				columnDescription = cursor
						.getColumnIndexOrThrow("description");
				columnWatermaskInfo = cursor
						.getColumnIndexOrThrow("watermaskinfo");
				columnImageUrls = cursor
						.getColumnIndexOrThrow("imageUrls");
				columnHtf = cursor.getColumnIndexOrThrow("htf");
				columnStatistic = cursor
						.getColumnIndexOrThrow("statistic");
				columnisNeedFakeFeed = cursor
						.getColumnIndexOrThrow("isNeedFakeFeed");
				columnlbsGroupId = cursor
						.getColumnIndexOrThrow("lbsGroupId");
				columnsyncToRenren = cursor
						.getColumnIndexOrThrow("syncToRenren");
				// An exception while reading a row ends the loop but keeps the models already
				// added, so the caller gets a partial list rather than an error.
				try {
					do {
						// The groupId column goes back into the create time and publishTime into
						// the update time, mirroring how insertQueue writes them.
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
						String photoListStr = cursor
								.getString(columnPhotoList);
						String albumId = cursor.getString(columnAlbumId);
						String ablumTitle = cursor.getString(columnAblumTitle);
						int quality = cursor.getInt(columnQuality);
						String LastImagePath = cursor
								.getString(columnLastImagePath);
						String FakeFeed = cursor.getString(columnFakeFeed);
						int From_app_id = cursor.getInt(columnFrom_app_id);
						String Description = cursor.getString(columnDescription);
						String WatermaskInfo = cursor
								.getString(columnWatermaskInfo);
						String ImageUrls = cursor.getString(columnImageUrls);
						int Htf = cursor.getInt(columnHtf);
						String Statistic = cursor.getString(columnStatistic);
						int isNeedFakeFeed = cursor
								.getInt(columnisNeedFakeFeed);
						long lbsGroupId = cursor.getLong(columnlbsGroupId);
						int syncToRenren = cursor.getInt(columnsyncToRenren);
						// The location text becomes the model's extra JSON again; insertQueue
						// stores an empty string here when the model had no extra JSON.
						JsonObject locationJson = JsonObject
								.parse(locationStr);
						GroupRequestModel gModel = new GroupRequestModel(
								totalCount, quality, ablumTitle);
						gModel.setCreateTime(mid);
						gModel.setUpdateTime(publishtime);
						gModel.setExtraJson(locationJson);
						gModel.setStatus(sendStatus);
						gModel.setTotalCount(totalCount);
						// Columns pair with setters by code, not by name: failCount feeds the
						// completed count, albumId the filter, description the tag, watermaskinfo
						// the server URL and htf the compress quality, so renaming either side
						// means editing insertQueue as well.
						gModel.setCompletedCount(failCount);
						// Stored flags become booleans by comparing with 1, so 0 or any other
						// stored value reads back as false.
						gModel.setResendEnabled((resendEnable == 1) ? true : false);
						gModel.setType(requestType);
						gModel.setRequestJson(requestListStr);
						gModel.setImagePaths(photoListStr);
						gModel.setFilter(albumId);
						gModel.setName(ablumTitle);
						gModel.setQuality(quality);
						gModel.setImagePath(LastImagePath);
						gModel.setFakeFeed(FakeFeed);
						gModel.setSizeType(From_app_id);
						gModel.setTag(Description);
						gModel.setServerUrl(WatermaskInfo);
						gModel.setImageUrls(ImageUrls);
						gModel.setCompressQuality(Htf);
						gModel.setExtraData(Statistic);
						gModel.setCanResend((isNeedFakeFeed == 1) ? true : false);
						gModel.setStatusCode(lbsGroupId);
						gModel.setRetryCount(syncToRenren);
						vector.add(gModel);
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return vector;
		} catch (Exception e) {
			e.printStackTrace();
			return vector;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 插入一条数据到多图发送队列
	 */
	public void insertQueue(GroupRequestModel groupModel,
			final Context context) {
		// A null model is ignored and nothing is written.
		if (groupModel != null) {
			long executeTime_start = System.currentTimeMillis();
			// The single row is wrapped in a one-element array so it can go through bulkInsert.
			Vector vector = new Vector();
			ContentValues contentValues = new ContentValues();
			// 组 id
			contentValues.put("groupId", groupModel.getCreateTime());
			// 时间戳
			contentValues.put("publishTime",
					groupModel.getUpdateTime());
			// 地理位置
			if (groupModel.getExtraJson() != null) {
				// Without extra JSON the location column gets an empty string instead of a missing
				// value.
				contentValues.put("location", groupModel.getExtraJson()
						.toJsonString());
			} else {
				contentValues.put("location", "");
			}
			// 发送状态
			contentValues
					.put("sendStatus", groupModel.getStatus());
			// 总数
			contentValues
					.put("totalCount", groupModel.getTotalCount());
			// 失败个数
			contentValues.put("failCount",
					groupModel.getCompletedCount());
			// 是否允许重新发送
			contentValues.put("resendEnable",
					groupModel.isResendEnabled() ? 1 : 0);
			// 请求类型
			contentValues
					.put("requestType", groupModel.getType());
			// These columns hold model fields under other names, such as photoList from the image
			// paths, ablumTitle from the name and from_app_id from the size type;
			// getQueueGroupItems reads each of these pairs back with the matching setter.
			contentValues
					.put("requestList", groupModel.getRequestJson());
			contentValues.put("photoList",
					groupModel.getImagePaths());
			contentValues.put("albumId", groupModel.getFilter());
			contentValues.put("ablumTitle",
					groupModel.getName());
			contentValues.put("quality", groupModel.getQuality());
			contentValues.put("lastImagePath",
					groupModel.getImagePath());
			contentValues.put("fakeFeed", groupModel.getFakeFeed());
			contentValues
					.put("from_app_id", groupModel.getSizeType());
			contentValues.put("description",
					groupModel.getTag());
			contentValues.put("watermaskinfo",
					groupModel.getServerUrl());
			contentValues.put("imageUrls",
					groupModel.getImageUrls());
			contentValues.put("htf", groupModel.getCompressQuality());
			contentValues.put("statistic",
					groupModel.getExtraData());
			contentValues
					.put("isNeedFakeFeed",
							groupModel.isCanResend() ? 1 : 0);
			contentValues
					.put("lbsGroupId", groupModel.getSendTime());
			contentValues.put("syncToRenren",
					groupModel.getRetryCount());
			vector.add(contentValues);
			ContentValues[] values = new ContentValues[vector.size()];
			vector.copyInto(values);
			ContentResolver cr = context.getContentResolver();
			// 使用bulkInsert方法插入
			cr.bulkInsert(QueueGroupModel.getInstance().getUri(), values);
			// The traced time covers building the row and the bulkInsert call.
			long executeTime_end = System.currentTimeMillis();
			Methods.trace("", "----bulkInsert time=="
					+ (executeTime_end - executeTime_start));
		}
	}

	/**
	 * 更新指定组的 imageUrls 字段
	 */
	public void updateImageUrlsByGroupId(final Context context, long groupId,
			String imageUrls) {
		// Builds "groupId=<id>" and writes only the imageUrls column, leaving the group's other
		// columns unchanged.
		String where = "groupId=" + groupId;
		ContentValues contentValues = new ContentValues();
		contentValues.put("imageUrls", imageUrls);
		ContentResolver cr = context.getContentResolver();
		cr.update(QueueGroupModel.getInstance().getUri(), contentValues, where,
				null);
	}

	/**
	 * 更新指定组的 requestList 字段
	 */
	public void updateRequestListStrByGroupId(final Context context,
			long groupId, String requestList) {
		// Overwrites the stored request JSON for every row with this group id, which
		// getQueueGroupItems later passes to setRequestJson.
		String where = "groupId=" + groupId;
		ContentValues contentValues = new ContentValues();
		contentValues.put("requestList", requestList);
		ContentResolver cr = context.getContentResolver();
		cr.update(QueueGroupModel.getInstance().getUri(), contentValues, where,
				null);
	}

	/**
	 * Stores the integer as given; getQueueGroupItems treats only 1 as enabled, so any other value
	 * reads back as disabled.
	 */
	public void updateResendEnableByGroupId(final Context context,
			long groupId, int resendEnable) {
		String where = "groupId=" + groupId;
		ContentValues contentValues = new ContentValues();
		contentValues.put("resendEnable", resendEnable);
		ContentResolver cr = context.getContentResolver();
		cr.update(QueueGroupModel.getInstance().getUri(), contentValues, where,
				null);
	}

	/**
	 * Writes the raw status integer for the group's rows; getQueueGroupItems passes it unchanged
	 * to setStatus.
	 */
	public void updateSendStatusByGroupId(final Context context, long groupId,
			int sendStatus) {
		String where = "groupId=" + groupId;
		ContentValues contentValues = new ContentValues();
		contentValues.put("sendStatus", sendStatus);
		ContentResolver cr = context.getContentResolver();
		cr.update(QueueGroupModel.getInstance().getUri(), contentValues, where,
				null);
	}
}
