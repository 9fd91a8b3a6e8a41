/*
 * Reads and writes news rows through the ContentResolver at NewsModel's single URI, converting
 * between cursor rows or ContentValues and NewsItem objects. Every read projects the same 23
 * columns ordered by time and builds one NewsItem per row, carrying thumb_url and comment_content
 * on an attached NewsSource; the insert and update methods write that mapping back the other way.
 * The latest column is the flag the unread queries test for 1 and the setHasRead methods clear to
 * 0, for all rows, the notify group, one id or one source. Types above 300000 or equal to 1032
 * form the notify group and the remaining types the news group. Clearing the table also resets the
 * shared Variables.syncStartTime.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.model.NewsModel;
import com.meltavex.concept.android.news.NewsItem;
import com.meltavex.concept.android.news.NewsSource;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds no state beyond its log tag, and every method takes the Context whose ContentResolver it
 * uses, so one instance can serve any caller.
 */
public class NewsDAO implements DAO {

    // 日志标记.
    private final String TAG = "NewsDAO";

    /**
     * Returns a Vector of NewsItem matching the selection, oldest first. It returns null, not an
     * empty Vector, when the resolver gives no cursor, the query finds no rows, or anything throws
     * before the row loop. Items read before an exception inside the loop are kept and returned.
     */
    private Vector getNewsBySelection(Context context, String selection, String[] selectionArgs) {
        Vector results = new Vector();
        Cursor cursor = null;

        try {
            // Sorting by "time ASC" puts the oldest item at index 0 of the returned Vector.
            cursor = context.getContentResolver().query(NewsModel.getInstance().getUri(),
                    new String[] { "id", "type", "user_id",
                            "user_name", "head_url", "time",
                            "source_id", "owner_id", "owner_name",
                            "prefix", "title", "sufix",
                            "brief", "latest", "user_count",
                            "thumb_url", "comment_content",
                            "source_type", "source_content", "to_id",
                            "to_name", "group_id", "album_id" },
                    selection, selectionArgs, "time ASC");
            // moveToFirst both positions the cursor and detects an empty result, which is reported
            // as null, so callers must check for null.
            if (cursor != null && cursor.moveToFirst()) {

                // Indexes are resolved once, outside the loop. getColumnIndexOrThrow throws
                // IllegalArgumentException if the provider omits a column, and the outer catch
                // turns that into a null result.
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int typeIndex = cursor.getColumnIndexOrThrow("type");
                int userIdIndex = cursor.getColumnIndexOrThrow("user_id");
                int userNameIndex = cursor.getColumnIndexOrThrow("user_name");
                int headUrlIndex = cursor.getColumnIndexOrThrow("head_url");
                int timeIndex = cursor.getColumnIndexOrThrow("time");
                int sourceIdIndex = cursor.getColumnIndexOrThrow("source_id");
                int ownerIdIndex = cursor.getColumnIndexOrThrow("owner_id");
                int ownerNameIndex = cursor.getColumnIndexOrThrow("owner_name");
                int prefixIndex = cursor.getColumnIndexOrThrow("prefix");
                int titleIndex = cursor.getColumnIndexOrThrow("title");
                int sufixIndex = cursor.getColumnIndexOrThrow("sufix");
                int briefIndex = cursor.getColumnIndexOrThrow("brief");
                int latestIndex = cursor.getColumnIndexOrThrow("latest");
                int userCountIndex = cursor.getColumnIndexOrThrow("user_count");
                int thumbUrlIndex = cursor.getColumnIndexOrThrow("thumb_url");
                int commentContentIndex = cursor.getColumnIndexOrThrow("comment_content");
                int sourceTypeIndex = cursor.getColumnIndexOrThrow("source_type");
                int sourceContentIndex = cursor.getColumnIndexOrThrow("source_content");
                int toIdIndex = cursor.getColumnIndexOrThrow("to_id");
                int toNameIndex = cursor.getColumnIndexOrThrow("to_name");
                int groupIdIndex = cursor.getColumnIndexOrThrow("group_id");
                int albumIdIndex = cursor.getColumnIndexOrThrow("album_id");
                // This inner catch stops reading at the first failing row but leaves results
                // holding the rows already built.
                try {
                    do {
                        final long id = cursor.getLong(idIndex);
                        final int type = cursor.getInt(typeIndex);
                        final String userId = cursor.getString(userIdIndex);
                        final String userName = cursor.getString(userNameIndex);
                        final String headUrl = cursor.getString(headUrlIndex);
                        final long time = cursor.getLong(timeIndex);
                        final long sourceId = cursor.getLong(sourceIdIndex);
                        final int ownerId = cursor.getInt(ownerIdIndex);
                        final String ownerName = cursor.getString(ownerNameIndex);
                        final String prefix = cursor.getString(prefixIndex);
                        final String title = cursor.getString(titleIndex);
                        final String sufix = cursor.getString(sufixIndex);
                        final String brief = cursor.getString(briefIndex);
                        final int latest = cursor.getInt(latestIndex);
                        final int userCount = cursor.getInt(userCountIndex);
                        final String thumbUrl = cursor.getString(thumbUrlIndex);
                        final String commentContent = cursor.getString(commentContentIndex);
                        final String sourceType = cursor.getString(sourceTypeIndex);
                        final String sourceContent = cursor.getString(sourceContentIndex);
                        final long toId = cursor.getLong(toIdIndex);
                        final String toName = cursor.getString(toNameIndex);
                        final long groupId = cursor.getLong(groupIdIndex);
                        final long albumId = cursor.getLong(albumIdIndex);
                        NewsItem item = new NewsItem();
                        item.setId(id);
                        item.setType(type);
                        item.setUserIds(userId);
                        item.setUserNames(userName);
                        item.setHeadUrls(headUrl);
                        item.setTime(time);
                        item.setSourceId(sourceId);
                        item.setOwnerId(ownerId);
                        item.setOwnerName(ownerName);
                        item.setPrefix(prefix);
                        item.setTitle(title);
                        item.setSuffix(sufix);
                        item.setBrief(brief);
                        item.setLatest(latest);
                        item.setUserCount(userCount);
                        item.setSourceType(sourceType);
                        item.setSourceContent(sourceContent);
                        item.setToId(toId);
                        item.setToName(toName);
                        item.setGroupId(groupId);
                        item.setAlbumId(albumId);
                        // thumb_url becomes the source's name and comment_content its url, the
                        // same pairing that insertNews and updateStatusById write back.
                        NewsSource source = new NewsSource();
                        source.setName(thumbUrl);
                        source.setUrl(commentContent);
                        item.setSource(source);
                        results.add(item);
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                results = null;
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed on this path too.
                return results;
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
            return results;
        } finally {
            // The cursor is closed on every path: normal return, empty result, and exception.
            if (null != cursor)
                cursor.close();
        }
        return results;
    }

    /**
     * Splits a comma-separated list into a JsonArray of JsonNum, for example "3,5,8" gives [3, 5,
     * 8]. A piece that is not a plain long, including one with spaces such as " 5", throws
     * NumberFormatException, which is not caught here. A null argument throws NullPointerException
     * at split.
     */
    private JsonArray parseToNumJsonArray(String strs) {
        JsonArray arrays = new JsonArray();
        String[] vals = strs.split(",");

        for (int i = 0; i < vals.length; i++) {
            arrays.add(new JsonNum(Long.parseLong(vals[i])));
        }
        return arrays;
    }

    /**
     * Uses the same split but keeps each piece as an untrimmed string, so "a, b" gives "a" and "
     * b". String.split drops trailing empty pieces, so "a,b," yields two elements.
     */
    private JsonArray parseToStringJsonArray(String strs) {
        JsonArray arrays = new JsonArray();
        String[] vals = strs.split(",");

        for (int i = 0; i < vals.length; i++) {
            arrays.add(vals[i]);
        }
        return arrays;
    }

    /**
     * Deletes every row, since the null selection matches all, then resets Variables.syncStartTime
     * to 0 together with the table.
     */
    public void clearAll(Context context) {
        context.getContentResolver().delete(NewsModel.getInstance().getUri(), null, null);
        Variables.syncStartTime = 0;
    }

    /**
     * Accepts one id or a comma-separated list and deletes all matching rows in one call. For
     * example "12, 15" gives ids {"12", "15"} and the clause "id in (?,?)". A null argument does
     * nothing.
     */
    public void deleteNewsById(Context context, String newsId) {
        if (newsId == null) {
            return;
        }
        // One bound placeholder per comma-separated id.
        String[] ids = newsId.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            // Trimming lets input with spaces after the commas still match the stored ids.
            ids[i] = ids[i].trim();
            placeholders.append(i == 0 ? "?" : ",?");
        }
        // The clause holds only placeholders, one per id, and the id text is bound through the
        // selection arguments.
        context.getContentResolver().delete(NewsModel.getInstance().getUri(),
                "id in (" + placeholders + ")", ids);
    }

    /**
     * Returns the row count the provider reports as deleted, 0 when no row has that id.
     */
    public int deleteNewsByNewsId(Context context, long newsId) {
        int result = 0;
        result = context.getContentResolver().delete(NewsModel.getInstance().getUri(),
                "id=?", new String[] { String.valueOf(newsId) });
        return result;
    }

    /**
     * Returns every stored row as NewsItem, oldest first, with the same column mapping and result
     * rules as getNewsBySelection. That means null when no rows exist or a failure happens before
     * the loop, and a partial list when a row fails mid-loop.
     */
    public Vector getNews(Context context) {
        Vector results = new Vector();
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(NewsModel.getInstance().getUri(),
                    new String[] { "id", "type", "user_id",
                            "user_name", "head_url", "time",
                            "source_id", "owner_id", "owner_name",
                            "prefix", "title", "sufix",
                            "brief", "latest", "user_count",
                            "thumb_url", "comment_content",
                            "source_type", "source_content", "to_id",
                            "to_name", "group_id", "album_id" }, null,
                    null, "time ASC");

            // An empty table yields null here rather than an empty Vector.
            if (null != cursor && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int typeIndex = cursor.getColumnIndexOrThrow("type");
                int userIdIndex = cursor.getColumnIndexOrThrow("user_id");
                int userNameIndex = cursor.getColumnIndexOrThrow("user_name");
                int headUrlIndex = cursor.getColumnIndexOrThrow("head_url");
                int timeIndex = cursor.getColumnIndexOrThrow("time");
                int sourceIdIndex = cursor.getColumnIndexOrThrow("source_id");
                int ownerIdIndex = cursor.getColumnIndexOrThrow("owner_id");
                int ownerNameIndex = cursor.getColumnIndexOrThrow("owner_name");
                int prefixIndex = cursor.getColumnIndexOrThrow("prefix");
                int titleIndex = cursor.getColumnIndexOrThrow("title");
                int sufixIndex = cursor.getColumnIndexOrThrow("sufix");
                int briefIndex = cursor.getColumnIndexOrThrow("brief");
                int latestIndex = cursor.getColumnIndexOrThrow("latest");
                int userCountIndex = cursor.getColumnIndexOrThrow("user_count");
                int thumbUrlIndex = cursor.getColumnIndexOrThrow("thumb_url");
                int commentContentIndex = cursor.getColumnIndexOrThrow("comment_content");
                int sourceTypeIndex = cursor.getColumnIndexOrThrow("source_type");
                int sourceContentIndex = cursor.getColumnIndexOrThrow("source_content");
                int toIdIndex = cursor.getColumnIndexOrThrow("to_id");
                int toNameIndex = cursor.getColumnIndexOrThrow("to_name");
                int groupIdIndex = cursor.getColumnIndexOrThrow("group_id");
                int albumIdIndex = cursor.getColumnIndexOrThrow("album_id");
                // An exception while reading rows ends the loop but keeps the items already added.
                try {
                    do {
                        final long id = cursor.getLong(idIndex);
                        final int type = cursor.getInt(typeIndex);
                        final String userId = cursor.getString(userIdIndex);
                        final String userName = cursor.getString(userNameIndex);
                        final String headUrl = cursor.getString(headUrlIndex);
                        final long time = cursor.getLong(timeIndex);
                        final long sourceId = cursor.getLong(sourceIdIndex);
                        final int ownerId = cursor.getInt(ownerIdIndex);
                        final String ownerName = cursor.getString(ownerNameIndex);
                        final String prefix = cursor.getString(prefixIndex);
                        final String title = cursor.getString(titleIndex);
                        final String sufix = cursor.getString(sufixIndex);
                        final String brief = cursor.getString(briefIndex);
                        final int latest = cursor.getInt(latestIndex);
                        final int userCount = cursor.getInt(userCountIndex);
                        final String thumbUrl = cursor.getString(thumbUrlIndex);
                        final String commentContent = cursor.getString(commentContentIndex);
                        final String sourceType = cursor.getString(sourceTypeIndex);
                        final String sourceContent = cursor.getString(sourceContentIndex);
                        final long toId = cursor.getLong(toIdIndex);
                        final String toName = cursor.getString(toNameIndex);
                        final long groupId = cursor.getLong(groupIdIndex);
                        final long albumId = cursor.getLong(albumIdIndex);
                        NewsItem item = new NewsItem();
                        item.setId(id);
                        item.setType(type);
                        item.setUserIds(userId);
                        item.setUserNames(userName);
                        item.setHeadUrls(headUrl);
                        item.setTime(time);
                        item.setSourceId(sourceId);
                        item.setOwnerId(ownerId);
                        item.setOwnerName(ownerName);
                        item.setPrefix(prefix);
                        item.setTitle(title);
                        item.setSuffix(sufix);
                        item.setBrief(brief);
                        item.setLatest(latest);
                        item.setUserCount(userCount);
                        item.setSourceType(sourceType);
                        item.setSourceContent(sourceContent);
                        item.setToId(toId);
                        item.setToName(toName);
                        item.setGroupId(groupId);
                        item.setAlbumId(albumId);
                        NewsSource source = new NewsSource();
                        source.setName(thumbUrl);
                        source.setUrl(commentContent);
                        item.setSource(source);
                        results.add(item);
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // This path has no early return. Control falls through the finally block, which
                // closes the cursor, to the return below.
                results = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return results;
    }

    /**
     * Selects unread rows in the news group. A type of 300000 is included because the test is <=,
     * while 300001 or 1032 is left to getUnReadNotifyNews.
     */
    public Vector getUnReadNews(Context context) {
        String selection = "latest='1' AND type<='300000' AND type<>'1032'";

        return getNewsBySelection(context, selection, null);
    }

    public Vector getUnReadNotifyNews(Context context) {
        // The complement of getUnReadNews among unread rows: type above 300000, or exactly 1032.
        String selection = "latest='1' AND (type>'300000' OR type='1032')";
        return getNewsBySelection(context, selection, null);
    }

    /**
     * Unread rows for one source. The id is passed as a bound string argument rather than spliced
     * into the clause.
     */
    public Vector getUnreadNewsBySourceId(Context context, long sourceId) {
        String selection = "source_id=? AND latest='1'";
        String sourceIdStr = Long.toString(sourceId);
        String[] selectionArgs = new String[] { sourceIdStr };
        return getNewsBySelection(context, selection, selectionArgs);
    }

    /**
     * Converts each NewsItem to a ContentValues row and sends all of them in a single bulkInsert.
     * A null list does nothing. Any element that is not a NewsItem throws ClassCastException
     * before anything is inserted.
     */
    public void insertNews(ArrayList list, Context context) {

        if ((list != null)) {
            Vector vcontent = new Vector();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                NewsItem item = (NewsItem) iterator.next();
                ContentValues content = new ContentValues();
                content.put("id", item.getId());
                content.put("type", item.getType());
                content.put("user_id", item.getUserIds());
                content.put("user_name", item.getUserNames());
                content.put("head_url", item.getHeadUrls());
                content.put("time", item.getTime());
                content.put("source_id", item.getSourceId());
                content.put("owner_id", item.getOwnerId());
                content.put("owner_name", item.getOwnerName());
                content.put("prefix", item.getPrefix());
                content.put("title", item.getTitle());
                content.put("sufix", item.getSuffix());
                content.put("brief", item.getBrief());
                content.put("latest", item.getLatest());
                content.put("user_count", item.getUserCount());
                content.put("source_type", item.getSourceType());
                content.put("source_content", item.getSourceContent());
                content.put("to_id", item.getToId());
                content.put("to_name", item.getToName());
                content.put("group_id", item.getGroupId());
                content.put("album_id", item.getAlbumId());
                // With no source attached, thumb_url and comment_content are left out of the row
                // instead of being written as null.
                if (item.getSource() != null) {
                    content.put("thumb_url", item.getSource().getName());
                    content.put("comment_content", item.getSource().getUrl());
                }
                vcontent.add(content);
            }

            // copyInto needs an array of exactly vcontent.size(). An empty list therefore sends a
            // zero-length array to bulkInsert.
            ContentValues[] contentValues = new ContentValues[vcontent.size()];
            vcontent.copyInto(contentValues);
            context.getContentResolver().bulkInsert(NewsModel.getInstance().getUri(), contentValues);
        }
    }

    /**
     * Clears the flag on every row, since the selection is null, and returns the number of rows
     * the provider reports as updated.
     */
    public int setHasReadAllNews(Context context) {
        int result =0;
        ContentValues cv = new ContentValues();
        cv.put("latest", 0);
        result = context.getContentResolver().update(NewsModel.getInstance().getUri(), cv, null, null);
        return result;
    }

    /**
     * Uses the same type split as getUnReadNotifyNews, binding "300000" and "1032", but without a
     * latest filter. Rows that are already read are matched too and count toward the returned
     * number.
     */
    public int setHasReadAllNotify(Context context) {
        int result =0;
        ContentValues cv = new ContentValues();
        cv.put("latest", 0);
        result = context.getContentResolver().update(NewsModel.getInstance().getUri(), cv,
                "type>? OR type=?",
                new String[] { String.valueOf(300000), String.valueOf(1032) });
        return result;
    }

    /**
     * Marks one item read by id and returns the updated row count, 0 when the id is absent.
     */
    public int setHasReadByNewsId(Context context, long newsId) {
        int result = 0;
        ContentValues cv = new ContentValues();
        cv.put("latest", 0);
        result = context.getContentResolver().update(NewsModel.getInstance().getUri(), cv, "id=?",
                new String[] { String.valueOf(newsId) });
        return result;
    }

    /**
     * Marks every item from one source read, the write counterpart of getUnreadNewsBySourceId.
     */
    public int setHasReadBySourceId(Context context, long sourceId) {
        int result=0;
        ContentValues cv = new ContentValues();
        cv.put("latest", 0);
        result = context.getContentResolver().update(NewsModel.getInstance().getUri(), cv,
                "source_id=?", new String[] { String.valueOf(sourceId) });
        return result;
    }

    /**
     * Writes every column of the item, including latest, not only a status field, to the row whose
     * id equals item.getId(). It returns nothing, so a missing row goes unnoticed.
     */
    public void updateStatusById(Context context, NewsItem item) {
        // The id for the where clause is read once. The same value is also written into the id
        // column, so the row keeps its key.
        long id = item.getId();
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("type", item.getType());
        cv.put("user_id", item.getUserIds());
        cv.put("user_name", item.getUserNames());
        cv.put("head_url", item.getHeadUrls());
        cv.put("time", item.getTime());
        cv.put("source_id", item.getSourceId());
        cv.put("owner_id", item.getOwnerId());
        cv.put("owner_name", item.getOwnerName());
        cv.put("prefix", item.getPrefix());
        cv.put("title", item.getTitle());
        cv.put("sufix", item.getSuffix());
        cv.put("brief", item.getBrief());
        cv.put("latest", item.getLatest());
        cv.put("user_count", item.getUserCount());
        cv.put("source_type", item.getSourceType());
        cv.put("source_content", item.getSourceContent());
        cv.put("to_id", item.getToId());
        cv.put("to_name", item.getToName());
        cv.put("group_id", item.getGroupId());
        cv.put("album_id", item.getAlbumId());
        // Without a source, thumb_url and comment_content are not in the update values, so this
        // call does not set them.
        if (item.getSource() != null) {
            cv.put("thumb_url", item.getSource().getName());
            cv.put("comment_content", item.getSource().getUrl());
        }
        context.getContentResolver().update(NewsModel.getInstance().getUri(), cv, "id=?",
                new String[] { String.valueOf(id) });
    }

}
