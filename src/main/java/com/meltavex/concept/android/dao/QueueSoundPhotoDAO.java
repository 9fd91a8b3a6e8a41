/*
 * Stores queued sound-and-picture upload requests as rows of the content provider at
 * QueueSoundPhotoModel's URI, one row per Http_RequestData keyed by requestId. insertQueue
 * flattens the request and its nested Sound_Pic_Data into a single row; getQueueSoundPhotoItems
 * and getHttpRequestDataByGroupId rebuild those objects from the same column names, turning stored
 * 1/0 integers back into booleans. The update and delete methods pick rows with a "requestId=<n>"
 * clause, or with no clause at all for the full status update and the clear. After each write the
 * class calls notifyChange on the URI, so observers registered on it learn of inserts, updates and
 * deletes made here. All access goes through the passed Context's ContentResolver, and the class
 * holds no state beyond its shared instance.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.QueueSoundPhotoModel;
import com.meltavex.concept.android.soundUGCPublisher.Http_RequestData;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;
import com.meltavex.concept.android.utils.Methods;

import java.util.Vector;

public class QueueSoundPhotoDAO implements DAO
{

    /**
     * Shared instance returned by getInstance; it starts null and is filled on the first request.
     */
    public static QueueSoundPhotoDAO mQueueSoundPhoto = null;

    // 单例实现类
    public static QueueSoundPhotoDAO getInstance()
    {
        // Builds the instance only while the field is null; later calls get the same object.
        if (mQueueSoundPhoto == null)
        {
            mQueueSoundPhoto = new QueueSoundPhotoDAO();
        }
        return mQueueSoundPhoto;
    }

    // 清空所有音频队列数据
    public void clearQueueSoundPhotoItemList(Context context)
    {

        // The measured span covers both the delete and the notification; Methods.trace receives it
        // in milliseconds.
        long startTime = System.currentTimeMillis();
        // With no selection the delete removes every row of the sound/photo queue.
        context.getContentResolver().delete(
                QueueSoundPhotoModel.getInstance().getUri(), null, null);
        // Observers of the URI are notified once the delete has run, so anything reading the queue
        // can re-query and see it empty.
        context.getContentResolver().notifyChange(
                QueueSoundPhotoModel.getInstance().getUri(), null);
        long executeTime = System.currentTimeMillis() - startTime;
        Methods.trace("", "----delete upload executeTime==" + executeTime);
    }

    // 根据requestId删除对应的http请求数据
    public void deleteHttpRequestDataByRequestId(Context context,
            long requestId)
    {
        // requestId is appended as decimal digits, e.g. 42 gives "requestId=42", and every row
        // carrying that id is deleted.
        String clause = "requestId=" + requestId;
        context.getContentResolver().delete(
                QueueSoundPhotoModel.getInstance().getUri(), clause, null);
        context.getContentResolver().notifyChange(
                QueueSoundPhotoModel.getInstance().getUri(), null);
    }

    // 根据requestId返回对应的http请求数据
    public Http_RequestData getHttpRequestDataByGroupId(Context context,
            long groupId)
    {
        // This lookup binds the id through a ? placeholder; the groupId parameter is matched
        // against the requestId column.
        String selection = "requestId=?";
        String[] selectionArgs = { Long.toString(groupId) };
        Cursor cursor = null;
        Http_RequestData soundPhotoData = null;
        try
        {
            // requestId itself is not in the projection; the result takes its id from the groupId
            // argument instead.
            cursor = context.getContentResolver().query(
                    QueueSoundPhotoModel.getInstance().getUri(),
                    new String[]{"sendStatus", "resendEnable", "soundPath", "soundFilePath", "voiceRate",
                    "soundTime", "currrecordTime", "currSoundPath", "picPath", "htf", "friends",
                    "friendnums", "isSucessRecord", "cancelData", "watermakinfo", "imageUrl",
                    "isNeedFakeFeed"}, selection, selectionArgs,
                    null);
            // If no row matches, the loop is skipped and null is returned; an exception anywhere
            // in the query or the column lookups also ends in null through the outer catch.
            if (cursor.moveToFirst())
            {
                // Column positions are looked up once; a missing column makes
                // getColumnIndexOrThrow throw, which yields a null result.
                int kSendStatusIndex = cursor
                        .getColumnIndexOrThrow("sendStatus");
                int KresendEnableIndex = cursor
                        .getColumnIndexOrThrow("resendEnable");
                int KsoundPathIndex = cursor
                        .getColumnIndexOrThrow("soundPath");
                int KsoundFilePathIndex = cursor
                        .getColumnIndexOrThrow("soundFilePath");
                int kVoiceRateIndex = cursor
                        .getColumnIndexOrThrow("voiceRate");
                int KsoundTimeIndex = cursor
                        .getColumnIndexOrThrow("soundTime");
                int KcurrrecordTimeIndex = cursor
                        .getColumnIndexOrThrow("currrecordTime");
                int KcurrSoundPathIndex = cursor
                        .getColumnIndexOrThrow("currSoundPath");
                int KpicPathIndex = cursor
                        .getColumnIndexOrThrow("picPath");
                int KhtfIndex = cursor
                        .getColumnIndexOrThrow("htf");
                int KfriendsIndex = cursor
                        .getColumnIndexOrThrow("friends");
                int KfriendnumsIndex = cursor
                        .getColumnIndexOrThrow("friendnums");
                int KisSucessRecordIndex = cursor
                        .getColumnIndexOrThrow("isSucessRecord");
                int KcancelDataIndex = cursor
                        .getColumnIndexOrThrow("cancelData");
                int KwaliIndex = cursor
                        .getColumnIndexOrThrow("watermakinfo");
                int KImageUrlIndex = cursor
                        .getColumnIndexOrThrow("imageUrl");
                int KIsNeedFakeFeedIndex = cursor
                        .getColumnIndexOrThrow("isNeedFakeFeed");
                // Every matching row is read and each builds a fresh object that replaces the
                // previous one, so with several rows for one id the last row read is what comes
                // back.
                while (true)
                {
                    try
                    {
                        int sendStatus = cursor.getInt(kSendStatusIndex);
                        int kIsresendEnable = cursor.getInt(KresendEnableIndex);
                        String soundPath = cursor.getString(KsoundPathIndex);
                        String soundFilePath = cursor
                                .getString(KsoundFilePathIndex);
                        int voiceRate = cursor.getInt(kVoiceRateIndex);
                        int soundTime = cursor.getInt(KsoundTimeIndex);
                        int currrecordTime = cursor
                                .getInt(KcurrrecordTimeIndex);
                        String currSoundPath = cursor
                                .getString(KcurrSoundPathIndex);
                        String picPath = cursor.getString(KpicPathIndex);
                        int htf = cursor.getInt(KhtfIndex);
                        String friends = cursor.getString(KfriendsIndex);
                        int friendnums = cursor.getInt(KfriendnumsIndex);
                        int isSucessRecord = cursor.getInt(KisSucessRecordIndex);
                        int cancelData = cursor.getInt(KcancelDataIndex);
                        String watermakinfo = cursor.getString(KwaliIndex);
                        String imageUrl = cursor.getString(KImageUrlIndex);
                        int KIsNeedFakeFeed = cursor.getInt(KIsNeedFakeFeedIndex);
                        // Only requestId, sendStatus and resendEnable live on this object; every
                        // other column goes onto the nested Sound_Pic_Data.
                        soundPhotoData = new Http_RequestData();
                        soundPhotoData.setRequestId(groupId);
                        soundPhotoData.setSendStatus(sendStatus);
                        // Only a stored 1 means true; the same rule converts isSucessRecord and
                        // cancelData below.
                        soundPhotoData.setResendEnable(kIsresendEnable == 1);

                        Sound_Pic_Data sound_picdata = new Sound_Pic_Data();
                        sound_picdata.setSoundPath(soundPath);
                        sound_picdata.setSoundFilePath(soundFilePath);
                        sound_picdata.setVoiceRate(voiceRate);
                        sound_picdata.setSoundTime(soundTime);
                        sound_picdata.setCurrRecordTime(currrecordTime);
                        sound_picdata.setCurrSoundPath(currSoundPath);
                        sound_picdata.setPicPath(picPath);
                        sound_picdata.setHtf(htf);
                        sound_picdata.setFriends(friends);
                        sound_picdata.setFriendNums(friendnums);
                        sound_picdata.setSuccessRecord(isSucessRecord == 1);
                        sound_picdata.setCancelData(cancelData == 1);
                        sound_picdata.setWatermarkInfo(watermakinfo);
                        sound_picdata.setImageUrl(imageUrl);
                        // isNeedFakeFeed is passed on as the raw int rather than converted to a
                        // boolean.
                        sound_picdata.setNeedFakeFeed(KIsNeedFakeFeed);
                        
                        soundPhotoData.setSoundPicData(sound_picdata);

                        // The loop ends here once moveToNext reports no further row.
                        if (!cursor.moveToNext())
                        {
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        // A failure while reading a row stops the loop; whatever object the
                        // earlier rows built is still returned.
                        e.printStackTrace();
                        break;
                    }
                }

            }

        }
        catch (Exception e)
        {
            // Any exception outside the per-row handler discards a partly built result, so the
            // caller sees null.
            soundPhotoData = null;
        }
        finally
        {
            // The cursor is closed on every path, including after an exception.
            if(cursor != null) {
                cursor.close();
            }
        }
        return soundPhotoData;
    }

    // 获取队列数据里面的所有的数据item，按requestId升序排列
    public Vector getQueueSoundPhotoItems(Context context)
    {
        // Starts empty, so an empty queue or a null cursor gives an empty vector; only an
        // exception reaching the outer handler makes the method return null.
        Vector vector = new Vector();
        Cursor cursor = null;
        int kRequestIdIndex, kSendStatusIndex,KimageUrlIndex;
        try
        {
            // Rows are sorted by requestId ascending, e.g. ids 30, 10, 20 are returned as 10, 20,
            // 30.
            cursor = context.getContentResolver().query(
                    QueueSoundPhotoModel.getInstance().getUri(),
                    new String[]{"requestId", "sendStatus", "resendEnable", "soundPath",
                    "soundFilePath", "voiceRate", "soundTime", "currrecordTime", "currSoundPath",
                    "picPath", "htf", "friends", "friendnums", "isSucessRecord", "cancelData",
                    "watermakinfo", "imageUrl", "isNeedFakeFeed"}, null, null,
                    "requestId ASC");
            if(cursor != null && cursor.moveToFirst()) {
                // Column indexes are fetched before the inner try, so a missing column throws to
                // the outer catch and the caller gets null rather than an empty vector.
                kRequestIdIndex = cursor
                        .getColumnIndexOrThrow("requestId");
                kSendStatusIndex = cursor
                        .getColumnIndexOrThrow("sendStatus");
                int KresendEnableIndex = cursor
                        .getColumnIndexOrThrow("resendEnable");
                int KsoundPathIndex = cursor
                        .getColumnIndexOrThrow("soundPath");
                int KsoundFilePathIndex = cursor
                        .getColumnIndexOrThrow("soundFilePath");
                int kVoiceRateIndex = cursor
                        .getColumnIndexOrThrow("voiceRate");
                int KsoundTimeIndex = cursor
                        .getColumnIndexOrThrow("soundTime");
                int KcurrrecordTimeIndex = cursor
                        .getColumnIndexOrThrow("currrecordTime");
                int KcurrSoundPathIndex = cursor
                        .getColumnIndexOrThrow("currSoundPath");
                int KpicPathIndex = cursor
                        .getColumnIndexOrThrow("picPath");
                int KhtfIndex = cursor
                        .getColumnIndexOrThrow("htf");
                int KfriendsIndex = cursor
                        .getColumnIndexOrThrow("friends");
                int KfriendnumsIndex = cursor
                        .getColumnIndexOrThrow("friendnums");
                int KisSucessRecordIndex = cursor
                        .getColumnIndexOrThrow("isSucessRecord");
                int KcancelDataIndex = cursor
                        .getColumnIndexOrThrow("cancelData");
                int KwaliIndex = cursor
                        .getColumnIndexOrThrow("watermakinfo");
                KimageUrlIndex = cursor
                        .getColumnIndexOrThrow("imageUrl");
                int KIsNeedFakeFeedIndex = cursor
                        .getColumnIndexOrThrow("isNeedFakeFeed");
                try
                {
                    // Each row yields one Http_RequestData with its Sound_Pic_Data, filled the
                    // same way as in getHttpRequestDataByGroupId but with requestId read from the
                    // row.
                    do
                    {
                        long requestId = cursor.getLong(kRequestIdIndex);
                        int sendStatus = cursor.getInt(kSendStatusIndex);
                        int kIsresendEnable = cursor.getInt(KresendEnableIndex);
                        String soundPath = cursor.getString(KsoundPathIndex);
                        String soundFilePath = cursor
                                .getString(KsoundFilePathIndex);
                        int voiceRate = cursor.getInt(kVoiceRateIndex);
                        int soundTime = cursor.getInt(KsoundTimeIndex);
                        int currrecordTime = cursor
                                .getInt(KcurrrecordTimeIndex);
                        String currSoundPath = cursor
                                .getString(KcurrSoundPathIndex);
                        String picPath = cursor.getString(KpicPathIndex);
                        int htf = cursor.getInt(KhtfIndex);
                        String friends = cursor.getString(KfriendsIndex);
                        int friendnums = cursor.getInt(KfriendnumsIndex);
                        int isSucessRecord = cursor.getInt(KisSucessRecordIndex);
                        int cancelData = cursor.getInt(KcancelDataIndex);
                        String watermakinfo = cursor.getString(KwaliIndex);
                        String imageUrl = cursor.getString(KimageUrlIndex);
                        int KIsNeedFakeFeed = cursor.getInt(KIsNeedFakeFeedIndex);
                        Http_RequestData soundPhotoData = new Http_RequestData();
                        soundPhotoData.setRequestId(requestId);
                        soundPhotoData.setSendStatus(sendStatus);
                        // 1 means enabled; any other stored number reads back as false.
                        soundPhotoData.setResendEnable(kIsresendEnable == 1);

                        Sound_Pic_Data sound_picdata = new Sound_Pic_Data();
                        sound_picdata.setSoundPath(soundPath);
                        sound_picdata.setSoundFilePath(soundFilePath);
                        sound_picdata.setVoiceRate(voiceRate);
                        sound_picdata.setSoundTime(soundTime);
                        sound_picdata.setCurrRecordTime(currrecordTime);
                        sound_picdata.setCurrSoundPath(currSoundPath);
                        sound_picdata.setPicPath(picPath);
                        sound_picdata.setHtf(htf);
                        sound_picdata.setFriends(friends);
                        sound_picdata.setFriendNums(friendnums);
                        sound_picdata.setSuccessRecord(isSucessRecord == 1);
                        sound_picdata.setCancelData(cancelData == 1);
                        sound_picdata.setWatermarkInfo(watermakinfo);
                        sound_picdata.setImageUrl(imageUrl);
                        sound_picdata.setNeedFakeFeed(KIsNeedFakeFeed);
                        
                        soundPhotoData.setSoundPicData(sound_picdata);
                        // Added only after every field is set, so a row that throws partway
                        // through reading is not appended.
                        vector.add(soundPhotoData);

                    }
                    while (cursor.moveToNext());
                }
                catch (Exception e)
                {
                    // A per-row failure ends the loop but keeps the rows collected so far.
                    e.printStackTrace();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            // In this case the caller receives null, so it has to handle both null and an empty
            // vector.
            vector = null;
        }finally {
        	// The cursor is released whether the loop finished, broke off or threw.
        	if(cursor != null) {
        		cursor.close();
        	}
        }
        
        
        return vector;
    }

    // 更新发送状态根据requestId
    public void updateSendStatusByRequestId(Context context,
            long SECudRequestId, int sendStatus)
    {
        // Sets sendStatus on each row with this requestId, e.g. "requestId=42"; other columns are
        // left alone.
        String clause = "requestId="
                + SECudRequestId;
        ContentValues values = new ContentValues();
        values.put("sendStatus",
                Integer.valueOf(sendStatus));
        context.getContentResolver().update(
                QueueSoundPhotoModel.getInstance().getUri(), values, clause,
                null);
        // Observers of the queue URI are told the status changed.
        context.getContentResolver().notifyChange(
                QueueSoundPhotoModel.getInstance().getUri(), null);
    }
    
    // 更新队列中所有数据的发送状态
    public void updateSendStatusByUserId(Context context, int sendStatus)
    {
        // No selection is passed, so every row in the queue receives the same sendStatus whatever
        // its requestId.
        ContentValues values = new ContentValues();
        values.put("sendStatus",
                Integer.valueOf(sendStatus));
        context.getContentResolver().update(
                QueueSoundPhotoModel.getInstance().getUri(), values, null,
                null);
        context.getContentResolver().notifyChange(
                QueueSoundPhotoModel.getInstance().getUri(), null);
    }

    // 根据requestId更新图片地址
    public void updateImageUrlByRequestId(Context context, long SECudRequestId, String imageUrl) {
        // Rewrites only imageUrl on rows with the matching requestId; a null imageUrl is stored as
        // a null column value.
        String clause = "requestId=" + SECudRequestId;
        ContentValues values = new ContentValues();
        values.put("imageUrl",
                imageUrl);
        context.getContentResolver().update(
                QueueSoundPhotoModel.getInstance().getUri(), values, clause,
                null);
        context.getContentResolver().notifyChange(
                QueueSoundPhotoModel.getInstance().getUri(), null);
    }

    // 插入队列数据到数据库
    public void insertQueue(Http_RequestData soundPhotoData, Context context)
    {
        // Nothing is written unless both the request and its Sound_Pic_Data exist, since every
        // column after the first three comes from the nested object.
        if (soundPhotoData == null || soundPhotoData.getSoundPicData() == null)
        {
            return;
        }
        Sound_Pic_Data sound_picdata = soundPhotoData.getSoundPicData();
        long startTime = System.currentTimeMillis();
        Vector vector = new Vector();
        ContentValues args = new ContentValues();
        // requestId is the key that the delete, lookup and update methods later match on.
        args.put("requestId", Long.valueOf(soundPhotoData.getRequestId()));
        args.put("sendStatus", Integer.valueOf(soundPhotoData.getSendStatus()));
        // Booleans are stored as 1 or 0 to match the readers' == 1 test; isSucessRecord and
        // cancelData follow the same rule.
        args.put("resendEnable",Integer.valueOf(soundPhotoData.isResendEnable() ? 1 : 0));
        args.put("soundPath", sound_picdata.getSoundPath());
        args.put("soundFilePath", sound_picdata.getSoundFilePath());
        args.put("voiceRate", sound_picdata.getVoiceRate());
        args.put("soundTime", sound_picdata.getSoundTime());
        args.put("currrecordTime", sound_picdata.getCurrRecordTime());
        args.put("currSoundPath", sound_picdata.getCurrSoundPath());
        args.put("picPath", sound_picdata.getPicPath());
        args.put("htf", sound_picdata.getHtf());
        args.put("friends", sound_picdata.getFriends());
        args.put("friendnums", sound_picdata.getFriendNums());
        args.put("isSucessRecord", sound_picdata.isSuccessRecord() ? 1: 0);
        args.put("cancelData", sound_picdata.isCancelData() ? 1: 0);
        args.put("watermakinfo", sound_picdata.getWatermarkInfo());
        args.put("imageUrl", sound_picdata.getImageUrl());
        // Stored as the int getNeedFakeFeed returns, which the readers pass straight back to
        // setNeedFakeFeed.
        args.put("isNeedFakeFeed", sound_picdata.getNeedFakeFeed());
        
        // One ContentValues is wrapped in a single-element array for bulkInsert, so each call adds
        // exactly one row.
        vector.add(args);
        ContentValues bulkArgs[] = new ContentValues[vector.size()];
        vector.copyInto(bulkArgs);
        context.getContentResolver().bulkInsert(
                QueueSoundPhotoModel.getInstance().getUri(), bulkArgs);
        // The notification comes after the insert, so observers that re-query the URI see the new
        // row.
        context.getContentResolver().notifyChange(
                QueueSoundPhotoModel.getInstance().getUri(), null);
        // The logged span covers building the values, the insert and the notification.
        long executeTime = System.currentTimeMillis() - startTime;
        Methods.trace("", "----bulkInsert time==" + executeTime);

    }

}
