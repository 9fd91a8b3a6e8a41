/*
 * Keeps queued status-set requests as rows in a content-provider table whose URI comes from
 * QueueStatusSetModel, identified by groupId. The row layout shares its first eight and last two
 * columns with the forward queue, with statusText and coolEmotion between them. insertQueue writes
 * twelve columns from a StatusSetRequestModel and both readers rebuild models from the same
 * twelve, so the insert, the two projections and the two mapping blocks must change together.
 * Updates and deletes select rows by groupId, while clearQueueStatusSetItemList empties the table.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.QueueStatusSetModel;
import com.meltavex.concept.android.queue.StatusSetRequestModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.Vector;

public class QueueStatusSetDAO implements DAO {
    /**
     * Shared instance, created on the first getInstance call and returned by every later one; the
     * DAO holds no other state.
     */
    private static QueueStatusSetDAO mRequstStatusSetDAO;

    public static QueueStatusSetDAO getInstance() {
        if (mRequstStatusSetDAO == null) {
            mRequstStatusSetDAO = new QueueStatusSetDAO();
        }
        return mRequstStatusSetDAO;
    }

    /**
     * 清空status_set队列表
     * 
     * @param context
     */
    public void clearQueueStatusSetItemList(final Context context) {
        long t = System.currentTimeMillis();
        // No selection means every row is deleted; the trace reports the elapsed milliseconds of
        // the delete.
        context.getContentResolver().delete(QueueStatusSetModel.getInstance().getUri(), null,
                null);
        Methods.trace("", "----delete upload executeTime=="
                + (System.currentTimeMillis() - t));
    }

    /**
     * 根据groupId删除status_set队列项
     * 
     * @param context
     */
    public void deleteModelByGroupId(Context context, long groupId) {
        // The long is inlined as digits, e.g. 9 gives "groupId=9", and every row with that groupId
        // is deleted.
        String selection = "groupId=" + groupId;
        context.getContentResolver().delete(QueueStatusSetModel.getInstance().getUri(), selection,
                null);
    }

	/**
	 * 获取status_set的所有队列项
	 * 
	 * @param context
	 */
	public Vector getRequestStatusSetItems(Context context) {
		// Returns the queued set requests in ascending publishTime order: an empty Vector for no
		// rows or a null cursor, null if the query or a column lookup throws, and only the models
		// built before a failing row otherwise.
		Vector v = new Vector();
		Cursor c = null;
		try {
			c = context.getContentResolver()
					.query(QueueStatusSetModel
							.getInstance().getUri(),
							new String[] { "groupId",
									"publishTime",
									"location",
									"sendStatus",
									"totalCount",
									"failCount",
									"resendEnable",
									"requestType",
									"statusText",
									"coolEmotion",
                                    "requestList",
                                    "fakeFeed"
							},
							null,
							null,
							"publishTime ASC");
			if (c != null && c.moveToFirst()) {
				// A missing column makes getColumnIndexOrThrow throw past the inner try into the
				// outer catch, giving null rather than an empty Vector.
				int positionIndexGroupId = c
						.getColumnIndexOrThrow("groupId");
				int positionIndexPublishTime = c
						.getColumnIndexOrThrow("publishTime");
				int positionIndexLocation = c
						.getColumnIndexOrThrow("location");
				int positionIndexSendStatus = c
						.getColumnIndexOrThrow("sendStatus");
				int positionIndexTotalCount = c
						.getColumnIndexOrThrow("totalCount");
				int positionIndexFailCount = c
						.getColumnIndexOrThrow("failCount");
                int positionIndexResendEnable = c
                        .getColumnIndexOrThrow("resendEnable");
                int positionIndexRequestType = c
                        .getColumnIndexOrThrow("requestType");
                int positionIndexStatusText = c
                        .getColumnIndexOrThrow("statusText");
                int positionIndexCoolEmotion = c
                        .getColumnIndexOrThrow("coolEmotion");
                int positionIndexRequestList = c
                        .getColumnIndexOrThrow("requestList");
                int positionIndexFakeFeed = c
                        .getColumnIndexOrThrow("fakeFeed");
				// a failing row stops reading the remaining rows
				try {
					do {
						StatusSetRequestModel model = null;
						// groupId goes to createTime and publishTime to both the constructor and
						// updateTime, the inverse of what insertQueue writes.
						long temp_groupId = c.getLong(positionIndexGroupId);
                        long temp_publishTime = c.getLong(positionIndexPublishTime);
						String temp_location = c.getString(positionIndexLocation);
						int temp_sendStatus = c.getInt(positionIndexSendStatus);
						int temp_totalCount = c.getInt(positionIndexTotalCount);
						int temp_failCount = c.getInt(positionIndexFailCount);
                        int temp_resendEnable = c.getInt(positionIndexResendEnable);
                        int temp_requestType = c.getInt(positionIndexRequestType);
                        String temp_statusText = c.getString(positionIndexStatusText);
                        String temp_coolEmotion = c.getString(positionIndexCoolEmotion);
                        String temp_requestList = c.getString(positionIndexRequestList);
                        String temp_fakeFeed = c.getString(positionIndexFakeFeed);
						
						// The parsed location is handed to the constructor as its fourth argument
						// and set again through setExtraJson; a parse exception drops this row and
						// ends the loop.
						JsonObject locationJson = JsonObject.parse(temp_location);
						
                        // statusText is passed to the constructor and again to setName, matching
                        // insertQueue, which fills statusText from getName() and coolEmotion from
                        // getContent().
                        model = new StatusSetRequestModel(temp_publishTime,
                                temp_statusText, temp_coolEmotion, locationJson, false,
                                null, 0);
						model.setCreateTime(temp_groupId);
						model.setUpdateTime(temp_publishTime);
						model.setExtraJson(locationJson);
						model.setStatus(temp_sendStatus);
						model.setTotalCount(temp_totalCount);
                        // failCount is read into completedCount, which is where insertQueue takes
                        // it from.
                        model.setCompletedCount(temp_failCount);

						// Only a stored 1 enables resend; any other integer reads as false.
						model.setResendEnabled(temp_resendEnable == 1 ? true
                                : false);
                        model.setPriority(temp_requestType);
                        model.setName(temp_statusText);
						model.setRequestJson(temp_requestList);
						model.setPath(temp_fakeFeed);
						v.add(model);
					} while (c.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failure outside the row loop discards the partial Vector, so callers must expect
			// null as well as an empty result.
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return v;
	}

	/**
	 * 根据groupId查询StatusSetRequestModel
	 * 
	 * @param groupId
	 */
	public StatusSetRequestModel getStatusSetRequestModelByGroupId(
			Context context, long groupId) {
        // Loads the row for one groupId through the bound "groupId=?" selection. Gives null when
        // nothing matches or when anything outside the row loop throws, and that outer exception
        // is not logged.
        String[] selectionArgs = { Long.toString(groupId) };
		StatusSetRequestModel model = null;
		Cursor c = null;
		try {
			c = context.getContentResolver()
					.query(QueueStatusSetModel.getInstance()
							.getUri(),
							new String[] {
									"groupId",
									"publishTime",
									"location",
									"sendStatus",
									"totalCount",
									"failCount",
									"resendEnable",
									"requestType",
									"statusText",
									"coolEmotion",
                                    "requestList",
                                    "fakeFeed" },
							"groupId=?",
							selectionArgs, null);
			// With no null check, a null cursor makes moveToFirst throw and the outer catch
			// returns null.
			if (c.moveToFirst()) {
				int positionIndexGroupId = c
						.getColumnIndexOrThrow("groupId");
				int positionIndexPublishTime = c
						.getColumnIndexOrThrow("publishTime");
				int positionIndexLocation = c
						.getColumnIndexOrThrow("location");
				int positionIndexSendStatus = c
						.getColumnIndexOrThrow("sendStatus");
				int positionIndexTotalCount = c
						.getColumnIndexOrThrow("totalCount");
				int positionIndexFailCount = c
						.getColumnIndexOrThrow("failCount");
                int positionIndexResendEnable = c
                        .getColumnIndexOrThrow("resendEnable");
                int positionIndexRequestType = c
                        .getColumnIndexOrThrow("requestType");
                int positionIndexStatusText = c
                        .getColumnIndexOrThrow("statusText");
                int positionIndexCoolEmotion = c
                        .getColumnIndexOrThrow("coolEmotion");
                int positionIndexRequestList = c
                        .getColumnIndexOrThrow("requestList");
                int positionIndexFakeFeed = c
                        .getColumnIndexOrThrow("fakeFeed");
				// All matching rows overwrite the same model, so with duplicate groupIds the last
				// row in the provider's unsorted order is returned.
				do {
					try {
						long temp_groupId = c.getLong(positionIndexGroupId);
                        long temp_publishTime = c.getLong(positionIndexPublishTime);
						String temp_location = c.getString(positionIndexLocation);
						int temp_sendStatus = c.getInt(positionIndexSendStatus);
						int temp_totalCount = c.getInt(positionIndexTotalCount);
						int temp_failCount = c.getInt(positionIndexFailCount);
                        int temp_resendEnable = c.getInt(positionIndexResendEnable);
                        int temp_requestType = c.getInt(positionIndexRequestType);
                        String temp_statusText = c.getString(positionIndexStatusText);
                        String temp_coolEmotion = c.getString(positionIndexCoolEmotion);
                        String temp_requestList = c.getString(positionIndexRequestList);
                        String temp_fakeFeed = c.getString(positionIndexFakeFeed);
						
						JsonObject locationJson = JsonObject.parse(temp_location);
						
                        model = new StatusSetRequestModel(temp_publishTime,
                                temp_statusText, temp_coolEmotion, locationJson, false,
                                null, 0);
						model.setCreateTime(temp_groupId);
						model.setUpdateTime(temp_publishTime);
						model.setExtraJson(locationJson);
						model.setStatus(temp_sendStatus);
						model.setTotalCount(temp_totalCount);
                        model.setCompletedCount(temp_failCount);
                        
                        model.setResendEnabled(temp_resendEnable == 1 ? true
                                : false);
                        model.setPriority(temp_requestType);
                        model.setName(temp_statusText);
						model.setRequestJson(temp_requestList);
						model.setPath(temp_fakeFeed);
					} catch (Exception e) {
						e.printStackTrace();
						// Breaking keeps model as it is: the previous row's model if the failure
						// came before the constructor, or this row's partly filled one if it came
						// during the setters.
						break;
					}
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return model;
	}
    
    /**
     * 插入队列
     * @param model
     * @param context
     */
    public void insertQueue(StatusSetRequestModel model, Context context) {
        // A null model writes and traces nothing.
        if (null != model) {
            long startTime = System.currentTimeMillis();
            Vector rows = new Vector();
            // Exactly one row is built and sent through bulkInsert as a one-element array.
            ContentValues row = new ContentValues();
            row.put("groupId", model.getCreateTime());
            row.put("publishTime", model.getUpdateTime());
            // An absent extra JSON is stored as an empty string, so location is present in every
            // inserted row.
            if (model.getExtraJson() != null) {
                row.put("location", model.getExtraJson().toJsonString());
            } else {
                row.put("location", "");
            }
            row.put("sendStatus", model.getStatus());
            row.put("totalCount", model.getTotalCount());
            row.put("failCount", model.getCompletedCount());
            // Stored as 1 or 0; readers treat only 1 as true.
            row.put("resendEnable", model.isResendEnabled() ? 1 : 0);
            row.put("requestType", model.getPriority());
            
            row.put("statusText",
                    model.getName());
            row.put("coolEmotion",
                    model.getContent());
            row.put("requestList", model.getRequestJson());
            row.put("fakeFeed", model.getPath());
            
            rows.add(row);
            ContentValues[] values = (ContentValues[])rows.toArray(new ContentValues[rows.size()]);
            context.getContentResolver().bulkInsert(QueueStatusSetModel
                    .getInstance().getUri(), values);
            Methods.trace("", "----bulkInsert time=="
                    + (System.currentTimeMillis() - startTime));
        }
    }
    
    /**
     * 更改resendEnable
     * 
     * @param context
     * @param groupId
     */
    public void updateResendEnableByGroupId(Context context, long groupId,
            int resendEnable) {
        // The value is stored unchanged on every row with this groupId; since readers accept only
        // 1 as enabled, any other value reads back as disabled.
        String selection = "groupId=" + groupId;
        ContentValues values = new ContentValues();
        values.put("resendEnable", resendEnable);
        context.getContentResolver().update(
                QueueStatusSetModel.getInstance().getUri(), values, selection,
                null);
    }
    
    /**
     * 根据groupId更改status_set队列项的sendStatus
     * @param context
     * @param groupId
     */
    public void updateSendStatusByGroupId(Context context,long groupId, int sendStatus) {
        // Sets sendStatus on all rows with this groupId; readers load it through setStatus.
        String selection = "groupId=" + groupId;
        ContentValues values = new ContentValues();
        values.put("sendStatus", sendStatus);
        context.getContentResolver().update(
                QueueStatusSetModel.getInstance().getUri(), values, selection,
                null);
    }
    
}
