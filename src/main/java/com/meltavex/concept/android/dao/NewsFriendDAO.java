/*
 * Stores friend news items in a content provider table reached through NewsFriendModel's URI and
 * reads them back as NewsFriendItem objects. The writers (insertNewsFriends, updateStatusById) and
 * the readers (getNewsFriends, getRequestByUid, getFriendNewsByNewsId) share one fixed mapping
 * between item getters and columns, so a column change has to be made in all of them. The mode
 * column works as a read flag: setHasReadByNewsId sets it to 1, getNewsFriends skips such rows and
 * clearReadNews deletes them. getNewsFriends also raises the shared Variables.syncEndTime and the
 * SettingManager maximum user id. clearAll empties the table and resets syncEndTime to 0.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.NewsFriendModel;
import com.meltavex.concept.android.news.NewsFriendItem;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.Vector;

public class NewsFriendDAO implements DAO{
	
	private final String TAG = "NewsFriendDAO";

	/**
	 * Deletes every row through a null selection and resets syncEndTime to 0, so the next
	 * getNewsFriends call recomputes it only from rows inserted afterwards.
	 */
	public void clearAll(Context context){
	
		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.delete(NewsFriendModel.getInstance().getUri(),null,null);
		Variables.syncEndTime = 0;
		
	}

	/**
	 * Maps each element to one ContentValues row and writes them all in a single bulkInsert call.
	 * A null list writes nothing, while an empty list still issues a bulkInsert with a zero-length
	 * array. Every element must be a NewsFriendItem, or the cast throws ClassCastException.
	 */
	public void insertNewsFriends(ArrayList newsFriends,Context context){
		
		if(newsFriends != null){
            Vector cv = new Vector();
            
            ContentValues tempValues;
            
            for(int i=0; i<newsFriends.size();i++) {
            	NewsFriendItem newsFriendItem = (NewsFriendItem) newsFriends.get(i);
            	tempValues = new ContentValues();
            	// Column names do not follow getter names: news_id takes getUserId, user_id takes
            	// getOwnerId, user_name takes getTitle, head_url takes getContent and content
            	// takes getSummary. The read methods apply the reverse mapping.
            	tempValues.put("news_id", newsFriendItem.getUserId());
            	tempValues.put("user_id", newsFriendItem.getOwnerId());
            	tempValues.put("user_name", newsFriendItem.getTitle());
            	tempValues.put("head_url",newsFriendItem.getContent());
            	tempValues.put("content", newsFriendItem.getSummary());
            	tempValues.put("shareCount", newsFriendItem.getSourceId());
            	tempValues.put("mode", newsFriendItem.getState());
            	tempValues.put("type", newsFriendItem.getLevel());
            	tempValues.put("time", newsFriendItem.getTimestamp());
            	cv.add(tempValues);
            }
            
            // The Vector is copied into an array because bulkInsert takes a ContentValues[].
            ContentValues[] insertData = new ContentValues[cv.size()];
            cv.copyInto(insertData);
                    
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.bulkInsert(NewsFriendModel.getInstance().getUri(), insertData);
		}
	}
	
	/**
	 * Returns the unread items with the last inserted row first. It returns null when no row
	 * matches or when the query throws, so callers have to handle null as well as a list.
	 */
	public ArrayList getNewsFriends(Context context){
		
		ArrayList newsFriends = new ArrayList();
        Cursor cursor = null;
        
        try {
        	ContentResolver contentResolver = context.getContentResolver();
        	// Rows come back in ascending _id order, and the mode<>'1' filter excludes items that
        	// setHasReadByNewsId has marked read.
        	cursor = contentResolver.query(NewsFriendModel.getInstance().getUri(), 
        			new String[]{ 
        				"news_id", 
        				"user_id", 
        				"user_name", 
        				"head_url", 
        				"content",
        				"shareCount",
        				"mode",
        				"time",
        				"type" 
        			}, "mode<>'1'", 
        			null, 
        			"_id ASC");
        	
        	if (cursor != null && cursor.moveToFirst()) {
            	
            	int idIndex = cursor.getColumnIndexOrThrow("news_id");
            	int useridIndex = cursor.getColumnIndexOrThrow("user_id");
            	int usernameIndex = cursor.getColumnIndexOrThrow("user_name");
            	int headurlIndex = cursor.getColumnIndexOrThrow("head_url");
            	int contentIndex = cursor.getColumnIndexOrThrow("content");
            	int shareCountIndex = cursor.getColumnIndexOrThrow("shareCount");
            	int modeIndex = cursor.getColumnIndexOrThrow("mode");
            	int typeIndex = cursor.getColumnIndexOrThrow("type");
            	int timeIndex = cursor.getColumnIndexOrThrow("time");
            	
            	// An exception while reading a row is printed and ends the loop, so the method
            	// then returns the items read so far rather than null.
            	try {
            	do {
            		Long newsId = cursor.getLong(idIndex);
            		Long userId = cursor.getLong(useridIndex);
            		String userName = cursor.getString(usernameIndex);
            		Long shareCount = cursor.getLong(shareCountIndex);
            		String headUrl = cursor.getString(headurlIndex);
            		String content = cursor.getString(contentIndex);
            		int mode = cursor.getInt(modeIndex);
            		int type = cursor.getInt(typeIndex);
            		long time = cursor.getLong(timeIndex);
            		NewsFriendItem newsFriendItem = new NewsFriendItem();
            		newsFriendItem.setUserId (newsId.longValue());
            		newsFriendItem.setOwnerId (userId);
            		newsFriendItem.setTitle (userName);
            		newsFriendItem.setSourceId (shareCount);
            		newsFriendItem.setContent (headUrl);
            		newsFriendItem.setState(mode);
            		newsFriendItem.setSummary(content);
            		newsFriendItem.setLevel(type);
            		newsFriendItem.setTimestamp (time);
            		// Inserting at index 0 reverses the ascending _id order: rows with _id 1, 2
            		// and 3 give a list ordered 3, 2, 1.
            		newsFriends.add(0,newsFriendItem);
            		// remember the latest time and the highest user id seen
            		if(Variables.syncEndTime < time){
            			Variables.syncEndTime = time;
            		}
            		// The stored maximum is written only when a larger user_id appears. For
            		// example, a stored 40 and rows with user_id 35 and 52 leave 52.
            		if(SettingManager.getInstance().getMaxNewsFriendUserId() < userId){
            			SettingManager.getInstance().setMaxNewsFriendUserId(userId.longValue());
            		}
            	} while (cursor.moveToNext ());
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            	} else {
            		// When no row matches, the cursor is closed here and null is returned instead
            		// of an empty list.
            		if (cursor != null)
                    cursor.close();
                return null;
            }
        	
        } catch (Exception e) {
        	if (cursor != null)
                cursor.close();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
		return newsFriends;
	}
	
	/**
	 * Deletes the rows whose news_id equals newsId, bound as a string parameter, and returns the
	 * provider's count of deleted rows.
	 */
	public int deleteNewsFriendByNewsId(Context context,long newsId){
		
		ContentResolver contentResolver = context.getContentResolver();
		String whereClause = "news_id=?" ;
		String[] whereArgs = {""+newsId};
		return contentResolver.delete(NewsFriendModel.getInstance().getUri(), 
				whereClause, whereArgs);
	}
	
	/**
	 * getUserId on the looked-up item is the newsId passed in, because getFriendNewsByNewsId sets
	 * it from its argument, so the > 0 test checks newsId itself. When no row exists, the lookup
	 * returns null and the plain delete runs and returns its count.
	 */
	public int deleteNewsFriendByNewsIdForSync(Context context,long newsId){
		
		NewsFriendItem item = getFriendNewsByNewsId(context, newsId);
		
		// items of type 581 are kept and reported as deleted
		if(item != null && item.getUserId() > 0 && item.getLevel() == 581){
			return 1;
		}else{
			return deleteNewsFriendByNewsId(context,newsId);
		}
	}

	/**
	 * Writes every column from the item to all rows whose user_id equals the item's owner id.
	 * Several rows with the same user_id therefore receive identical values, including news_id.
	 */
	public void updateStatusById(Context context,NewsFriendItem newsFriendItem){
		
		ContentResolver contentResolver = context.getContentResolver();
		
		long ownerId = newsFriendItem.getOwnerId();

		ContentValues updateValues = new ContentValues();
		updateValues.put("news_id", newsFriendItem.getUserId());
    	updateValues.put("user_id", newsFriendItem.getOwnerId());
    	updateValues.put("user_name", newsFriendItem.getTitle());
    	updateValues.put("head_url",newsFriendItem.getContent());
    	updateValues.put("content", newsFriendItem.getSummary());
    	updateValues.put("shareCount", newsFriendItem.getSourceId());
    	updateValues.put("mode", newsFriendItem.getState());
    	updateValues.put("type", newsFriendItem.getLevel());
    	updateValues.put("time", newsFriendItem.getTimestamp());
		String where = "user_id=?";
		contentResolver.update(NewsFriendModel.getInstance().getUri(),updateValues,where, new String[]{String.valueOf(ownerId)});
	}
	
	/**
	 * Removes the rows marked read (mode '1'). This is the counterpart of setHasReadByNewsId.
	 */
	public void clearReadNews(Context context){
		
		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.delete(NewsFriendModel.getInstance().getUri(),"mode='1'",null);
	}

	/**
	 * 根据user_id来查询一个请求
	 * @param userId
	 */
	public ArrayList getRequestByUid(Context context, String userId) {
		ArrayList request = new ArrayList();
		ContentResolver contentResolver = context.getContentResolver();
		// The whole userId string is bound as one parameter, so the IN list matches a single
		// user_id value. Rows keep _id order and, unlike getNewsFriends, read rows are included
		// and no sync state is updated.
		Cursor cr = contentResolver.query(NewsFriendModel.getInstance().getUri(), 
				new String[]{ 
					"news_id", 
					"user_id", 
					"user_name", 
					"head_url", 
					"content",
					"shareCount",
					"mode",
					"time",
					"type"},
				"user_id in (?)",
				new String[]{userId}, 
				"_id ASC");
		
        // Returns null when nothing matches. A read exception ends the loop and leaves the rows
        // read so far in the list.
        if (cr != null && cr.moveToFirst()) {
        	int idIndex = cr.getColumnIndexOrThrow("news_id");
        	int useridIndex = cr.getColumnIndexOrThrow("user_id");
        	int usernameIndex = cr.getColumnIndexOrThrow("user_name");
        	int headurlIndex = cr.getColumnIndexOrThrow("head_url");
        	int contentIndex = cr.getColumnIndexOrThrow("content");
        	int shareCountIndex = cr.getColumnIndexOrThrow("shareCount");
        	int modeIndex = cr.getColumnIndexOrThrow("mode");
        	int typeIndex = cr.getColumnIndexOrThrow("type");
        	int timeIndex = cr.getColumnIndexOrThrow("time");
        	try{
        	do {
        		Long newsId = cr.getLong(idIndex);
        		Long userId2 = cr.getLong(useridIndex);
        		String userName = cr.getString(usernameIndex);
        		Long shareCount = cr.getLong(shareCountIndex);
        		String headUrl = cr.getString(headurlIndex);
        		String content = cr.getString(contentIndex);
        		int mode = cr.getInt(modeIndex);
        		int type = cr.getInt(typeIndex);
        		long time = cr.getLong(timeIndex);
        		NewsFriendItem newsFriendItem = new NewsFriendItem();
        		newsFriendItem.setUserId (newsId.longValue());
        		newsFriendItem.setOwnerId (userId2);
        		newsFriendItem.setTitle (userName);
        		newsFriendItem.setSourceId (shareCount);
        		newsFriendItem.setContent (headUrl);
        		newsFriendItem.setState(mode);
        		newsFriendItem.setSummary(content);
        		newsFriendItem.setLevel(type);
        		newsFriendItem.setTimestamp (time);
        		request.add(newsFriendItem);
        		} while (cr.moveToNext ());
        	}catch(Exception e){
        		e.printStackTrace();
        	}
    	} else {
    		if (cr != null)
                cr.close();
            return null;
        }
		
		cr.close();
		return request;
	}
	
	/**
	 * Marks items read by setting mode to 1 on rows with this news_id and returns the number
	 * updated. getNewsFriends then skips those rows and clearReadNews can delete them.
	 */
	public int setHasReadByNewsId(Context context,long newsId){
		
		ContentValues values = new ContentValues();
		values.put("mode", 1);

		ContentResolver contentResolver = context.getContentResolver();
		String whereClause = "news_id=?";
		int num = contentResolver.update(NewsFriendModel.getInstance().getUri(), 
				values, 
				whereClause, 
				new String[]{String.valueOf(newsId)});
		
		
		return num;
	}
	
	/**
	 * Only checks for existence, since the projected columns are never read: the result is true
	 * when at least one row has a news_id equal to msgID.
	 */
	public boolean queryRequestByMsgID(Context context, String msgID) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cr = contentResolver.query(NewsFriendModel.getInstance().getUri(), 
				new String[]{
					"news_id",
					"user_id",
					"user_name",
					"head_url",
					"content",
					"shareCount",
					"mode",
				    "type"},
				"news_id in (?)",
				new String[]{msgID}, 
				"_id ASC");
		boolean found = cr != null && cr.moveToFirst();
		if (cr != null)
			cr.close();
		return found;
	}

	/**
	 * ids is pasted into the IN list as text, so it has to be a comma-separated list of numbers.
	 * For example, "3,5" deletes the rows with user_id 3 or 5.
	 */
	public void deleteNewsFriendById(Context context, String ids) {
		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.delete(NewsFriendModel.getInstance().getUri(),"user_id in ("+ids+")",null);		
	}

	
	/**
	 * Returns the row with this news_id, or null when none matches or the query throws. If several
	 * rows share the news_id, each pass of the loop overwrites the same item, so the row with the
	 * highest _id wins.
	 */
	public NewsFriendItem getFriendNewsByNewsId(Context context,long newsId){
		
		NewsFriendItem newsFriendItem = new NewsFriendItem();
		
		String selection = "news_id=?";
		String[] selectionArgs = new String[]{Long.toString(newsId)};
		Cursor cursor = null;
		
        try {
        	ContentResolver contentResolver = context.getContentResolver();
        	cursor = contentResolver.query(NewsFriendModel.getInstance().getUri(), 
        			new String[]{ 
        				"news_id", 
        				"user_id", 
        				"user_name", 
        				"head_url", 
        				"content",
        				"shareCount",
        				"mode",
        				"time",
        				"type" 
        			}, 
        			selection,
        			selectionArgs,
        			"_id ASC");
        	
        	if (cursor != null && cursor.moveToFirst()) {
        		
        		int useridIndex = cursor.getColumnIndexOrThrow("user_id");
            	int usernameIndex = cursor.getColumnIndexOrThrow("user_name");
            	int headurlIndex = cursor.getColumnIndexOrThrow("head_url");
            	int contentIndex = cursor.getColumnIndexOrThrow("content");
            	int shareCountIndex = cursor.getColumnIndexOrThrow("shareCount");
            	int modeIndex = cursor.getColumnIndexOrThrow("mode");
            	int typeIndex = cursor.getColumnIndexOrThrow("type");
            	int timeIndex = cursor.getColumnIndexOrThrow("time");
                	
        		try {
        		do {
        			Long userId = cursor.getLong(useridIndex);
            		String userName = cursor.getString(usernameIndex);
            		Long shareCount = cursor.getLong(shareCountIndex);
            		String headUrl = cursor.getString(headurlIndex);
            		String content = cursor.getString(contentIndex);
            		int mode = cursor.getInt(modeIndex);
            		int type = cursor.getInt(typeIndex);
            		long time = cursor.getLong(timeIndex);
            		
            		// The id is taken from the argument rather than the cursor, which is why no
            		// column index is looked up for news_id.
            		newsFriendItem.setUserId (newsId);
            		newsFriendItem.setOwnerId (userId);
            		newsFriendItem.setTitle (userName);
            		newsFriendItem.setSourceId (shareCount);
            		newsFriendItem.setContent (headUrl);
            		newsFriendItem.setState(mode);
            		newsFriendItem.setSummary(content);
            		newsFriendItem.setLevel(type);
            		newsFriendItem.setTimestamp (time);
            	} while (cursor.moveToNext ());
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
				} else {
					if (cursor != null)
	                cursor.close();
	            return null;
            }
        	
        } catch (Exception e) {
        	if (cursor != null)
                cursor.close();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        
        return newsFriendItem;
		
	}

}
