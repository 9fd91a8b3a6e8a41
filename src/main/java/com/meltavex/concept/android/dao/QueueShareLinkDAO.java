/*
 * Persists queued share-link requests as rows of the content provider at QueueShareLinkModel's
 * URI, keyed by a groupId column. insertQueue flattens a ShareLinkRequestModel into one row and
 * getQueueShareLinkItems rebuilds models from every row, so the two must agree on column names and
 * on the field mapping: createTime goes to groupId, updateTime to publishTime, completedCount to
 * failCount. The delete and update methods select rows with a "groupId=<n>" clause, so a request
 * stored earlier is found again by its createTime value. Every call goes through the supplied
 * Context's ContentResolver, and the class holds no state beyond its shared instance.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.QueueShareLinkModel;
import com.meltavex.concept.android.queue.ShareLinkRequestModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.Vector;

public class QueueShareLinkDAO implements DAO
{

    /**
     * Shared instance handed out by getInstance; the DAO keeps no per-instance data, so one object
     * can serve every caller.
     */
    public static QueueShareLinkDAO mQueueShareLinkDAO;

    /**
     * Creates the instance on the first call and returns that same object on later calls while the
     * field stays non-null.
     */
    public static QueueShareLinkDAO getInstance()
    {
        if (mQueueShareLinkDAO == null)
        {
            mQueueShareLinkDAO = new QueueShareLinkDAO();
        }
        return mQueueShareLinkDAO;
    }

    // 清空所有分享分享链接的队列数据
    public void clearQueueShareLinkItems(Context context)
    {
        // Times the delete so Methods.trace receives its duration in milliseconds.
        long startTime = System.currentTimeMillis();
        // A null selection puts no condition on the delete, so the whole share-link queue is
        // removed.
        context.getContentResolver().delete(
                QueueShareLinkModel.getInstance().getUri(), null, null);
        long executeTime = System.currentTimeMillis() - startTime;
        Methods.trace("", "----delete upload executeTime==" + executeTime);
    }
    
    // 删除指定groupId的分享分享链接的队列数据
    public void deleteItemByGroupId(Context context, long groupId)
    {
        // The long is appended as decimal digits, e.g. groupId 1700 gives "groupId=1700", so no
        // selection arguments are needed; every row with that groupId is deleted.
        String clause = "groupId=" + groupId;
        context.getContentResolver().delete(QueueShareLinkModel.getInstance().getUri(), clause,null);
    }
    
    // 获取分享分享链接的队列数据
    public Vector getQueueShareLinkItems(Context context)
    {
        // Returned even when nothing is read: a null or empty cursor, or an exception before the
        // first row, leaves this vector empty rather than null.
        Vector vector = new Vector();
        Cursor cursor = null;
        int groupIdIndex;
        try
        {
            // Sixteen columns sorted by publishTime ascending, so requests come back oldest first,
            // e.g. stored times 500, 200, 900 are returned as 200, 500, 900.
            cursor = context.getContentResolver().query(QueueShareLinkModel.getInstance().getUri(),
                    new String[]{"groupId", "publishTime", "location", "sendStatus", "totalCount",
                    "failCount", "resendEnable", "requestType", "requestList", "comment", "url", "title",
                    "description", "fromId", "image", "fakeFeed"}, null, null,
                    "publishTime ASC");
            if(cursor != null && cursor.moveToFirst()){
            	// Indexes are resolved once before the loop; getColumnIndexOrThrow throws if the
            	// provider lacks a column, and the outer catch then leaves the result empty.
            	groupIdIndex = cursor.getColumnIndexOrThrow("groupId");
            	int publishTimeIndex = cursor.getColumnIndexOrThrow("publishTime");
            	int locationIndex = cursor.getColumnIndexOrThrow("location");
            	int sendStatusIndex = cursor.getColumnIndexOrThrow("sendStatus");
            	int totalCountIndex = cursor.getColumnIndexOrThrow("totalCount");
            	int failCountIndex = cursor.getColumnIndexOrThrow("failCount");
            	int resendEnableIndex = cursor.getColumnIndexOrThrow("resendEnable");
            	int requestTypeIndex = cursor.getColumnIndexOrThrow("requestType");
            	int requestListIndex = cursor.getColumnIndexOrThrow("requestList");
            	int commentIndex = cursor.getColumnIndexOrThrow("comment");
            	int urlIndex = cursor.getColumnIndexOrThrow("url");
            	int titleIndex = cursor.getColumnIndexOrThrow("title");
            	int descriptionIndex = cursor.getColumnIndexOrThrow("description");
            	int formIdIndex = cursor.getColumnIndexOrThrow("fromId");
            	int imageIndex = cursor.getColumnIndexOrThrow("image");
            	int fakeFeedIndex = cursor.getColumnIndexOrThrow("fakeFeed");

            	try{
                	do
                    {
                		long groupId = cursor.getLong(groupIdIndex);
                		long publishTime = cursor.getLong(publishTimeIndex);
                		String location = cursor.getString(locationIndex);
                		int sendStatus = cursor.getInt(sendStatusIndex);
                		int totalCount = cursor.getInt(totalCountIndex);
                		int failCount = cursor.getInt(failCountIndex);
                		int resendEnable = cursor.getInt(resendEnableIndex);
                		int requestType = cursor.getInt(requestTypeIndex);
                		String requestList = cursor.getString(requestListIndex);
                		String comment = cursor.getString(commentIndex);
                		String url = cursor.getString(urlIndex);
                		String title = cursor.getString(titleIndex);
                		String description = cursor.getString(descriptionIndex);
                		int formId = cursor.getInt(formIdIndex);
                		String image = cursor.getString(imageIndex);
                		String fakeFeedInfo = cursor.getString(fakeFeedIndex);           		
                		
                		// location holds the JSON text written by insertQueue and is parsed back
                		// into the model's extra JSON.
                		JsonObject locationData = JsonObject.parseObject(location);
                		// fromId is read as an int and passed as the first constructor argument;
                		// the stored comment becomes the last one.
                		ShareLinkRequestModel shareLinkRequest = new ShareLinkRequestModel(formId, title, 
                				url, description, requestType, image, comment);
                		
                		// Columns go back onto the setters insertQueue read them from: groupId to
                		// createTime, publishTime to updateTime, failCount to completedCount.
                		shareLinkRequest.setCreateTime(groupId);
                		shareLinkRequest.setUpdateTime(publishTime);
                		shareLinkRequest.setExtraJson(locationData);
                		shareLinkRequest.setStatus(sendStatus);
                		shareLinkRequest.setTotalCount(totalCount);
                		shareLinkRequest.setCompletedCount(failCount);
                		// Only a stored 1 counts as enabled; 0 or any other number reads back as
                		// false.
                		shareLinkRequest.setResendEnabled(resendEnable == 1);
                		shareLinkRequest.setRequestJson(requestList);
                		vector.add(shareLinkRequest);
                    }while (cursor.moveToNext());
                }
                catch (Exception e)
                {
                    // An exception on one row ends the loop but keeps the rows already added to
                    // the vector.
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }finally {
        	// The cursor is closed on every path, including after a caught exception.
        	if(cursor != null) {
        		cursor.close();
        	}
        }
        
        
        return vector;
    }

    // 插入队列
    public void insertQueue(ShareLinkRequestModel shareLinkRequestData,
            Context context)
    {
        // A null request writes nothing and returns silently.
        if (shareLinkRequestData == null)
        {
            return;
        }
        long startTime = System.currentTimeMillis();
        Vector vector = new Vector();
        ContentValues args = new ContentValues();
        args.put("groupId",
                Long.valueOf(shareLinkRequestData.getCreateTime()));
        args.put("publishTime",
                Long.valueOf(shareLinkRequestData.getUpdateTime()));
        // A missing extra JSON is stored as an empty string in location rather than left out of
        // the row.
        if (shareLinkRequestData.getExtraJson() != null)
        {
            args.put("location",
                    shareLinkRequestData.getExtraJson().toJsonString());
        }
        else
        {
            args.put("location", "");
        }
        args.put("sendStatus",
                Integer.valueOf(shareLinkRequestData.getStatus()));
        args.put("totalCount",
                Integer.valueOf(shareLinkRequestData.getTotalCount()));
        // completedCount is stored in failCount, the column getQueueShareLinkItems reads back into
        // setCompletedCount.
        args.put("failCount",
                Integer.valueOf(shareLinkRequestData.getCompletedCount()));
        // Stored as 1 or 0 so the reader's == 1 test restores the same flag.
        args.put("resendEnable",
                Integer.valueOf(shareLinkRequestData.isResendEnabled() ? 1 : 0));
        args.put("requestType", shareLinkRequestData.getShareType());
        args.put("requestList",
                shareLinkRequestData.getRequestJson());
        // The same getExtra() value is written to both the comment and fakeFeed columns.
        args.put("comment",
                shareLinkRequestData.getExtra());
        args.put("url", shareLinkRequestData.getUrl());
        args.put("title", shareLinkRequestData.getTitle());
        args.put("description",shareLinkRequestData.getDescription());
        args.put("fromId", shareLinkRequestData.getSourceId());
        args.put("image", shareLinkRequestData.getImageUrl());
        args.put("fakeFeed", shareLinkRequestData.getExtra());
        
        // The single row is wrapped in a one-element array for bulkInsert, so each call inserts
        // exactly one row.
        vector.add(args);
        ContentValues bulkArgs[] = new ContentValues[vector.size()];
        vector.copyInto(bulkArgs);
        context.getContentResolver().bulkInsert(
                QueueShareLinkModel.getInstance().getUri(), bulkArgs);
        long executeTime = System.currentTimeMillis() - startTime;
        Methods.trace("", "----bulkInsert time==" + executeTime);
    }

    // 根据groupId更新发送状态
    public void updateSendStatusByGroupId(Context context, long groupId,
            int sendStatus)
    {
        // Changes sendStatus on every row whose groupId matches, e.g. "groupId=1700"; other
        // columns stay as they were.
        String clause = "groupId=" + groupId;
        ContentValues values = new ContentValues();
        values.put("sendStatus",
                Integer.valueOf(sendStatus));
        context.getContentResolver().update(
                QueueShareLinkModel.getInstance().getUri(), values, clause, null);
    }

    // 根据groupId更新重发功能的开启和关闭
    public void updateResendEnableByGroupId(Context context, long groupId,
            int resendEnable)
    {
        String clause = "groupId=" + groupId;
        ContentValues values = new ContentValues();
        // The int is stored unchanged; the reader treats only 1 as enabled, so for example 2 reads
        // back as false.
        values.put("resendEnable",
                Integer.valueOf(resendEnable));
        context.getContentResolver().update(
                QueueShareLinkModel.getInstance().getUri(), values, clause, null);
    }

}
