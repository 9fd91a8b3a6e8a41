/*
 * Handles the server's emoticon list and reconciles the local emoticon table with it. Each listed
 * name is paired with base_url plus its icon path, and the current rows are read into parallel
 * lists of name, url and id. Entries missing locally are inserted, a known icon under a new name
 * renames that row, and a known name with a new icon gets that icon. Rows whose names the server
 * dropped, and which were not just renamed, are deleted. Finally the list size and the start of
 * today are saved.
 */
package com.meltavex.concept.android.ui.emotion;

import android.content.ContentUris;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.model.EmonticonsModel;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.GregorianCalendar;

final class EmotionTools$2
  implements INetResponse
{
  @Override
  public final void onResponse(INetRequest request, JsonValue value)
  {
    // Anything other than a JSON object, including null, is ignored and leaves the table and
    // preferences untouched.
    if ((value instanceof JsonObject)){

      JsonObject jo = (JsonObject) value;
      String baseUrl = jo.getString("base_url");
      JsonArray array = jo.getJsonArray("emoticon_list");
      // A missing or empty list returns here, so it deletes nothing.
      if ((array != null) && (array.size() != 0)) {
        JsonObject[] arrayObject = new JsonObject[array.size()];
        array.copyInto(arrayObject);

        ArrayList emotions = new ArrayList();
        ArrayList icons = new ArrayList();

        for(int i = 0; i < array.size() ; i++){
        	emotions.add(arrayObject[i].getString("emotion"));
            icons.add(baseUrl + arrayObject[i].getString("icon"));

        }

		
				// Parallel lists: index k in each of the first three describes the same local row.
				ArrayList emotionsTemp = new ArrayList();
				ArrayList iconsTemp = new ArrayList();
				ArrayList idsTemp = new ArrayList();
				ArrayList renamedIds = new ArrayList();

				Cursor cursor = RenrenApplication.getApplication().getContentResolver ()
						.query(EmonticonsModel.getInstance().getUri(), null, null, null, null);
				// A read failure is swallowed, so the reconciliation below runs with whatever rows
				// were collected before it.
				try {
					if(cursor.moveToFirst()){
				        int emotionsIndex=cursor.getColumnIndexOrThrow("emotion");
				        int iconIndex=cursor.getColumnIndexOrThrow("url");
						int _ID=cursor.getColumnIndexOrThrow("_id");

						do{
							String emotion = cursor.getString(emotionsIndex);
							String icon = cursor.getString(iconIndex);
							emotionsTemp.add(emotion);
							iconsTemp.add(icon);
							idsTemp.add(cursor.getInt(_ID));

				        }while(cursor.moveToNext());
					}
			                 
				}catch (Exception e){}
				finally{
					// close cursor
			        cursor.close();
				}
			
					
				
				// Names and icons are looked up independently, so an entry counts as present when
				// its name appears in some row and its icon in some row, not necessarily the same
				// one.
				for (int i = 0; i < array.size(); i++) {
					// New Emotion, or possible changed URL
					if (!emotionsTemp.contains(emotions.get(i))
							|| !iconsTemp.contains(icons.get(i))) {
						if (!emotionsTemp.contains(emotions.get(i))
								&& !iconsTemp.contains(icons.get(i))) {
							// two new ones
							final String emotion = (String) emotions.get(i);
							final String iconurl = (String) icons.get(i);
							EmotionTools.insertEmotion(emotion,iconurl);
						} else if (!emotionsTemp.contains(emotions.get(i))) {
							final String emotion = (String) emotions.get(i);
							final String iconurl = (String) icons.get(i);
							int index = iconsTemp.indexOf(iconurl);
							int _ID = (Integer) idsTemp.get(index);
							renamedIds.add(_ID);
							Uri lastUri = null;
							Uri emoticonUri = EmonticonsModel.getInstance().getUri();
							 lastUri = ContentUris.withAppendedId(emoticonUri, _ID);
							EmotionTools.updateEmotion(emotion,iconurl,lastUri);
						} else if (!iconsTemp.contains(icons.get(i))) {
							final String emotion = (String) emotions.get(i);
							final String iconurl = (String) icons.get(i);
							int index = emotionsTemp.indexOf(emotion);
							int _ID = (Integer) idsTemp.get(index);
							Uri lastUri = null;
							Uri emoticonUri = EmonticonsModel.getInstance().getUri();
							 lastUri = ContentUris.withAppendedId(emoticonUri, _ID);
							EmotionTools.updateEmotion(emotion,iconurl,lastUri);
						}

					}
				}
				// check to delete deprecated items
				for (int i=0;i<emotionsTemp.size();i++) {
					
					
					// A row survives if its name is still listed or its id was just renamed.
					// Otherwise it is removed by id, under the application lock that the other
					// emoticon writers also take.
					if (!emotions.contains(emotionsTemp.get(i))
							&& !renamedIds.contains(idsTemp.get(i))) {
						
						
						 int _ID = (Integer) idsTemp.get(i);
						 
			             Uri lastUri = null;
			             Uri emoticonUri = EmonticonsModel.getInstance().getUri();
			             
						 lastUri = ContentUris.withAppendedId(emoticonUri, _ID);

							synchronized (RenrenApplication.getApplication()) {
								
								try{
									RenrenApplication.getApplication().getContentResolver().delete(lastUri, null, null);
								}catch(Exception e){
								}
							}
						 
					} 
				}

        int count = array.size();
        if (count > 0) {
          EmotionTools.emotionCount = count;
          EmotionTools.saveEmotionCount(RenrenApplication.getApplication());
          GregorianCalendar calendar = new GregorianCalendar();
          // Fields 9, 10, 12 and 13 are Calendar.AM_PM, HOUR, MINUTE and SECOND, so the stored
          // time is the start of today.
          calendar.set(9, 0);
          calendar.set(10, 0);
          calendar.set(12, 0);
          calendar.set(13, 0);
          SharedPreferences.Editor editor = EmotionTools.prefs.edit();
          editor.putLong("lastDownlodeEmonticons", calendar.getTimeInMillis());
          editor.commit();
        }
      }
    }
  }
}
