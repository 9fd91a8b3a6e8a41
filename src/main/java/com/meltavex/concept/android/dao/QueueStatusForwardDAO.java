/*
 * Keeps a queue of forward requests as rows in a content-provider table whose URI comes from
 * QueueStatusForwardModel, each row tagged by groupId. insertQueue flattens a
 * StatusForwardRequestModel into fifteen columns, and both readers rebuild models from those same
 * columns. A column change must therefore touch the insert, both projections and both mapping
 * blocks together. The update methods rewrite one column on every row sharing a groupId, and the
 * delete methods remove rows by groupId or empty the whole table.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.QueueStatusForwardModel;
import com.meltavex.concept.android.queue.StatusForwardRequestModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.Vector;

public class QueueStatusForwardDAO implements DAO {

    /**
     * The one shared instance, built on the first getInstance call and returned by every later
     * one; the DAO keeps no other state, so each call works only through the ContentResolver of
     * the Context passed in.
     */
    private static QueueStatusForwardDAO mRequstStatusForwardDAO;

    public static QueueStatusForwardDAO getInstance() {
        if (mRequstStatusForwardDAO == null) {
            mRequstStatusForwardDAO = new QueueStatusForwardDAO();
        }
        return mRequstStatusForwardDAO;
    }

    /**
     * 清空status_forward队列表
     * 
     * @param context
     */
    public void clearQueueStatusForwardItemList(Context context, long groupId) {
        long t = System.currentTimeMillis();
        // Null selection and null arguments make the provider delete every row of the table, so
        // groupId plays no part here; the trace then reports how many milliseconds the delete
        // took.
        context.getContentResolver().delete(QueueStatusForwardModel.getInstance().getUri(), null,
                null);
        Methods.trace("", "----delete upload executeTime=="
                + (System.currentTimeMillis() - t));
    }

    /**
     * 根据groupId删除status_forward队列项
     * 
     * @param context
     */
    public void deleteModelByGroupId(Context context, long groupId) {
        // groupId is a long, so the inlined clause is always plain digits, e.g. 42 gives
        // "groupId=42"; the provider removes every row carrying that groupId, not just one.
        String selection = "groupId=" + groupId;
        context.getContentResolver().delete(QueueStatusForwardModel.getInstance().getUri(), selection,
                null);
    }

	/**
	 * 获取status_forward的所有队列项
	 * 
	 * @param context
	 */
	public Vector getQueueStatusForwardItems(Context context) {
		// Loads every queued row as a StatusForwardRequestModel, oldest publishTime first. The
		// result is an empty Vector when there are no rows or the provider returns a null cursor,
		// null when the query or a column lookup throws, and the models built so far when a row
		// fails partway through the loop.
		Vector v = new Vector();
		Cursor c = null;
		try {
			c = context.getContentResolver()
					.query(QueueStatusForwardModel
							.getInstance().getUri(),
							new String[] { "groupId",
									"publishTime",
									"location",
									"sendStatus",
									"totalCount",
									"failCount",
									"resendEnable",
									"requestType",
									"forwardReason",
									"forwardId",
									"forwardOwnerId",
									"isCommentOwner",
									"isCommentOriginal",
                                    "requestList",
                                    "fakeFeed"
							},
							null,
							null,
							"publishTime ASC");
			if (c != null && c.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException for an absent column; that
				// escapes the inner try to the outer catch, so a table missing any of these
				// columns yields null rather than an empty Vector.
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
                int positionIndexForwardReason = c
                        .getColumnIndexOrThrow("forwardReason");
                int positionIndexForwardId = c
                        .getColumnIndexOrThrow("forwardId");
                int positionIndexForwardOwnerId = c
                        .getColumnIndexOrThrow("forwardOwnerId");
                int positionIndexIsCommentOwner = c
                        .getColumnIndexOrThrow("isCommentOwner");
                int positionIndexIsCommentOriginal = c
                        .getColumnIndexOrThrow("isCommentOriginal");
                int positionIndexRequestList = c
                        .getColumnIndexOrThrow("requestList");
                int positionIndexFakeFeed = c
                        .getColumnIndexOrThrow("fakeFeed");
				// a failing row stops reading the remaining rows
				try {
					do {
						StatusForwardRequestModel model = null;
						// groupId becomes the model's createTime, and publishTime serves both as
						// the constructor's first argument and as updateTime; insertQueue does the
						// reverse, writing getCreateTime() to groupId and getUpdateTime() to
						// publishTime.
						long temp_groupId = c.getLong(positionIndexGroupId);
                        long temp_publishTime = c.getLong(positionIndexPublishTime);
						String temp_location = c.getString(positionIndexLocation);
						int temp_sendStatus = c.getInt(positionIndexSendStatus);
						int temp_totalCount = c.getInt(positionIndexTotalCount);
						int temp_failCount = c.getInt(positionIndexFailCount);
                        int temp_resendEnable = c.getInt(positionIndexResendEnable);
                        int temp_requestType = c.getInt(positionIndexRequestType);
                        String temp_forwardReason = c.getString(positionIndexForwardReason);
                        long temp_forwardId = c.getLong(positionIndexForwardId);
                        long temp_forwardOwnerId = c.getLong(positionIndexForwardOwnerId);
                        int temp_isCommentOwner = c.getInt(positionIndexIsCommentOwner);
                        int temp_isCommentOriginal = c.getInt(positionIndexIsCommentOriginal);
                        String temp_requestList = c.getString(positionIndexRequestList);
                        String temp_fakeFeed = c.getString(positionIndexFakeFeed);
						
						// location holds the text insertQueue produced from getExtraJson(); if
						// parse throws, the inner catch ends the loop and this row is left out.
						JsonObject locationJson = JsonObject.parse(temp_location);
						
						// The forward columns reach the constructor in the order forwardReason,
						// forwardId, forwardOwnerId, isCommentOwner, isCommentOriginal;
						// insertQueue fills them from getContent(), getSourceId(), getTargetId(),
						// isPublic() and isAnonymous(). Only a stored 1 turns a flag true, so 0, 2
						// or any other integer reads as false.
						model = new StatusForwardRequestModel(temp_publishTime,
                                temp_forwardReason, temp_forwardId, temp_forwardOwnerId,
                                temp_isCommentOwner == 1, temp_isCommentOriginal == 1, false,
                                null);
						model.setCreateTime(temp_groupId);
						model.setUpdateTime(temp_publishTime);
						model.setExtraJson(locationJson);
						model.setStatus(temp_sendStatus);
						model.setTotalCount(temp_totalCount);
                        // failCount is loaded into completedCount, the same value insertQueue
                        // writes it from via getCompletedCount(), so it round-trips whatever the
                        // column name suggests.
                        model.setCompletedCount(temp_failCount);

						model.setResendEnabled(temp_resendEnable == 1 ? true
                                : false);
                        model.setPriority(temp_requestType);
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
			// Any failure outside the row loop, the query included, throws away the partial
			// Vector; callers have to handle null as well as an empty result.
			return null;
		} finally {
			// finally runs on every path, including after the null return is chosen, so a cursor
			// once obtained is always closed.
			if (c != null) {
				c.close();
			}
		}
		return v;
	}

	/**
	 * 根据groupId查询StatusForwardRequestModel
	 * 
	 * @param groupId
	 */
	public StatusForwardRequestModel getStatusForwardRequestModelByGroupId(
			Context context, long groupId) {
        // Passes the id as a bound argument to "groupId=?" rather than inlining it as the update
        // and delete methods do. The method returns null when no row matches or when anything
        // outside the row loop throws, and that outer exception is dropped without a stack trace.
        String[] selectionArgs = { Long.toString(groupId) };
		StatusForwardRequestModel model = null;
		Cursor c = null;
		try {
			c = context.getContentResolver()
					.query(QueueStatusForwardModel.getInstance()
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
									"forwardReason",
									"forwardId",
									"forwardOwnerId",
									"isCommentOwner",
									"isCommentOriginal",
                                    "requestList",
                                    "fakeFeed" },
							"groupId=?",
							selectionArgs, null);
			// The cursor is not null-checked here: a null cursor makes moveToFirst throw, and the
			// outer catch turns that into a null result.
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
                int positionIndexForwardReason = c
                        .getColumnIndexOrThrow("forwardReason");
                int positionIndexForwardId = c
                        .getColumnIndexOrThrow("forwardId");
                int positionIndexForwardOwnerId = c
                        .getColumnIndexOrThrow("forwardOwnerId");
                int positionIndexIsCommentOwner = c
                        .getColumnIndexOrThrow("isCommentOwner");
                int positionIndexIsCommentOriginal = c
                        .getColumnIndexOrThrow("isCommentOriginal");
                int positionIndexRequestList = c
                        .getColumnIndexOrThrow("requestList");
                int positionIndexFakeFeed = c
                        .getColumnIndexOrThrow("fakeFeed");
				// Each matching row is mapped into the same model variable and the query sets no
				// sort order, so with duplicate groupIds the last row in the provider's order
				// wins, e.g. rows A then B for groupId 7 return B.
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
                        String temp_forwardReason = c.getString(positionIndexForwardReason);
                        long temp_forwardId = c.getLong(positionIndexForwardId);
                        long temp_forwardOwnerId = c.getLong(positionIndexForwardOwnerId);
                        int temp_isCommentOwner = c.getInt(positionIndexIsCommentOwner);
                        int temp_isCommentOriginal = c.getInt(positionIndexIsCommentOriginal);
                        String temp_requestList = c.getString(positionIndexRequestList);
                        String temp_fakeFeed = c.getString(positionIndexFakeFeed);
						
						JsonObject locationJson = JsonObject.parse(temp_location);
						
						model = new StatusForwardRequestModel(temp_publishTime,
                                temp_forwardReason, temp_forwardId, temp_forwardOwnerId,
                                temp_isCommentOwner == 1, temp_isCommentOriginal == 1, false,
                                null);
						model.setCreateTime(temp_groupId);
						model.setUpdateTime(temp_publishTime);
						model.setExtraJson(locationJson);
						model.setStatus(temp_sendStatus);
						model.setTotalCount(temp_totalCount);
                        model.setCompletedCount(temp_failCount);
                        
                        model.setResendEnabled(temp_resendEnable == 1 ? true
                                : false);
                        model.setPriority(temp_requestType);
						model.setRequestJson(temp_requestList);
						model.setPath(temp_fakeFeed);
					} catch (Exception e) {
						// A row failure ends the loop but keeps model as it stands: the previous
						// row's model if the failure happened before the constructor, or this
						// row's partly filled model if it happened during the setters.
						e.printStackTrace();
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
    public void insertQueue(StatusForwardRequestModel model, Context context) {
        if (null != model) {
            long startTime = System.currentTimeMillis();
            // The row goes through a one-element Vector and array so that bulkInsert can take it;
            // each call inserts exactly one row, and a null model writes nothing.
            Vector rows = new Vector();
                ContentValues row = new ContentValues();
                row.put("groupId", model.getCreateTime());
                row.put("publishTime", model.getUpdateTime());
                // A missing extra JSON is stored as an empty string rather than left out, so the
                // location column is always present in the inserted row.
                if (model.getExtraJson() != null) {
                    row.put("location",
                            model.getExtraJson().toJsonString());
                } else {
                    row.put("location", "");
                }
                row.put("sendStatus", model.getStatus());
                row.put("totalCount",
                        model.getTotalCount());
                row.put("failCount",
                        model.getCompletedCount());
                // Flags are stored as 1 or 0; the readers map only 1 back to true.
                row.put("resendEnable",
                        model.isResendEnabled() ? 1 : 0);
                row.put("requestType", model.getPriority());
                
                row.put("forwardReason",
                        model.getContent());
                row.put("forwardId",
                        model.getSourceId());
                row.put("forwardOwnerId",
                        model.getTargetId());
                row.put("isCommentOwner",
                        model.isPublic() ? 1 : 0);
                row.put("isCommentOriginal",
                        model.isAnonymous() ? 1 : 0);
                row.put("requestList", model.getRequestJson());
                row.put("fakeFeed", model.getPath());
                
                rows.add(row);
            ContentValues[] values = (ContentValues[]) rows.toArray(new ContentValues[rows.size()]);
            // bulkInsert's returned row count is not checked; the trace logs the milliseconds
            // spent building and inserting the row.
            context.getContentResolver().bulkInsert(QueueStatusForwardModel.getInstance().getUri(), values);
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
        // Writes resendEnable unchanged to every row with this groupId; readers treat only 1 as
        // enabled, so passing 2 or -1 reads back as disabled.
        String selection = "groupId=" + groupId;
        ContentValues values = new ContentValues();
        values.put("resendEnable", resendEnable);
        context.getContentResolver().update(
                QueueStatusForwardModel.getInstance().getUri(), values, selection,
                null);
    }
    
    /**
     * 根据groupId更改status_forward队列项的sendStatus
     * @param context
     * @param groupId
     */
    public void updateSendStatusByGroupId(Context context,long groupId, int sendStatus) {
        // Changes sendStatus on all rows sharing this groupId; the readers load that column into
        // the model through setStatus.
        String selection = "groupId=" + groupId;
        ContentValues values = new ContentValues();
        values.put("sendStatus", sendStatus);
        context.getContentResolver().update(
                QueueStatusForwardModel.getInstance().getUri(), values, selection,
                null);
    }
    
}
