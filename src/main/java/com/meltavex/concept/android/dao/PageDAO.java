/*
 * Keeps a table of pages, reached through PageModel's URI, in step with lists of FriendItem.
 * insertPages writes the items in one bulk insert, and getPages rebuilds them sorted by name index
 * and then by page name. Each item's text grid is stored as encoded pinyin and decoded again on
 * read. clearPages empties the table, and deletePagesByUid removes the rows with one uid.
 */
package com.meltavex.concept.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.model.PageModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PageDAO implements DAO{

	public static void clearPages(Context context){
		ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(PageModel.getInstance().getUri(), null, null);
	}
	
	/**
	 * A null list writes nothing, and every element must be a FriendItem or the cast throws.
	 * suggest_text_1 and suggest_intent_query both receive the same getTitle2 value that goes into
	 * pagename.
	 */
	public static void insertPages(List patches,Context context){
		if(patches != null){
			Vector cv = new Vector();
            ContentValues tempValues;
            for(int i=0; i<patches.size();i++) {
            	FriendItem patchItem = (FriendItem) patches.get(i);
            	tempValues = new ContentValues();
            	tempValues.put("uid", patchItem.getUserId());
                tempValues.put("pagename", patchItem.getTitle2());
                tempValues.put("headurl", patchItem.getTitle());
                tempValues.put("fanscount", patchItem.getSharedCount());
                tempValues.put("classification", patchItem.getCategory());
                tempValues.put("ischecked", patchItem.getFlags());
                tempValues.put("nameindex", patchItem.getLetterIndex());
                // The text grid is stored through PinyinUtils.encodePinyin, and getPages reads it
                // back with decodePinyin and decodePinyinIndex, so both sides depend on the same
                // encoding.
                tempValues.put("namepinyin", PinyinUtils.encodePinyin(patchItem.getTextGrid()));
                tempValues.put("suggest_text_1", patchItem.getTitle2());
                tempValues.put("suggest_intent_query", patchItem.getTitle2());
                // isfan is stored as the string "1" or "0". getPages parses it back and treats
                // only 1 as a fan.
                tempValues.put("isfan", patchItem.isFriend() ? "1" : "0");

                cv.add(tempValues);
            }
            ContentValues[] contentValues = new ContentValues[cv.size()];
            cv.copyInto(contentValues);
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.bulkInsert(PageModel.getInstance().getUri(), contentValues);
		}
		
	}

	/**
	 * Unlike the news DAO, this returns an empty list rather than null when there are no rows or
	 * the query throws.
	 */
	public static List getPages(Context context) {
		List list = new ArrayList();
		Methods.trace("", "--getPages");
		Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			cursor = contentResolver
					.query(PageModel.getInstance().getUri(),
							new String[] { 
								"uid", 
								"pagename", 
								"headurl",
								"fanscount", 
								"classification", 
								"ischecked", 
								"nameindex",
								"namepinyin",
								"suggest_text_1",
								"suggest_intent_query",
								"isfan"}, 
							null, 
							null,
							"nameindex, pagename ASC");

			if (cursor != null && cursor.moveToFirst()) {
				int idIndex = cursor
						.getColumnIndexOrThrow("uid");
				int pageNameIndex = cursor
						.getColumnIndexOrThrow("pagename");
				int headUrlIndex = cursor
						.getColumnIndexOrThrow("headurl");
				int nameIndex = cursor
						.getColumnIndexOrThrow("nameindex");
				int categoryIndex = cursor
						.getColumnIndexOrThrow("classification");
				int sharedCountIndex = cursor
						.getColumnIndexOrThrow("fanscount");
				int flagsIndex = cursor
						.getColumnIndexOrThrow("ischecked");
		        int namePinyinIndex = cursor  
		                .getColumnIndexOrThrow("namepinyin");  
		        int isFanIndex = cursor
		                .getColumnIndexOrThrow("isfan"); 

				try {
				do {
					Long id = cursor.getLong(idIndex);
					FriendItem patchItem = new FriendItem();
					patchItem.setUserId(id.longValue());
					// headurl is read into setDisplayName and pagename into setTitle.
					patchItem.setDisplayName(cursor.getString(headUrlIndex));
					patchItem.setTitle(cursor.getString(pageNameIndex));
					patchItem.setCategory(cursor.getString(categoryIndex));
					patchItem.setSharedCount(cursor.getLong(sharedCountIndex));
					// Integer.parseInt throws on a non-numeric ischecked value. The catch below
					// prints the exception, and the list keeps only the rows read before it.
					patchItem.setChecked(Integer.parseInt(cursor.getString(flagsIndex)));
					// The description and the view type are fixed values that are not read from
					// the table.
					patchItem.setDescription("content");
					patchItem.setViewType(1);
					patchItem.setLetterIndex(cursor.getString(nameIndex));
					
					patchItem.setTextGrid(PinyinUtils.decodePinyin(cursor .getString(namePinyinIndex)));  
					patchItem.setCharGrid(PinyinUtils.decodePinyinIndex(cursor .getString(namePinyinIndex)));  
					// fillPinyin runs only after the text and char grids are set, and it is passed
					// null for its other two arguments.
					PinyinUtils.fillPinyin(patchItem, null, null);  
					patchItem.setFriend(Integer .valueOf(cursor .getString(isFanIndex)).intValue() == 1);  

					list.add(patchItem);
				} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Methods.trace("", "--list.size==" + list.size());
		return list;
	}
    /**
     * 通过uid 删除一个page
     * @param uid
     */
    private static void deletePagesByUid(Context context,long uid){
    	ContentResolver resolver = context.getContentResolver();
    	// uid is a long, so concatenating it yields a numeric clause such as uid=42 without
    	// needing a bound argument.
    	String where = "uid="+uid;
    	resolver.delete(
    			PageModel.getInstance().getUri(), 
    			where, 
    			null);
    }
    
}
