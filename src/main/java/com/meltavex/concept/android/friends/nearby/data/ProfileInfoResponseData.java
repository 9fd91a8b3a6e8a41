/*
 * Parses a user's profile summary. The flat fields are read directly, while the status, the recent
 * photos and the school list are handed to their own fromJson parsers. Optional parts that are
 * absent stay null, and gender stays -1.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

public class ProfileInfoResponseData {

	/*
	参数
	user_id——user id
	user_name——昵称
	head_url——头像url
	is_star——是否名星
	gender——性别（无信息为-1）
	status——状态
	new_photos——最新照片
	school_list——学校列表
 */
	
	private int userId;
	
	public String userName;
	
	public String headUrl;
	
	private boolean isStar;
	
	public int gender = -1;
	
	public ProfileInfoStatusResponseData status;
	
	public ArrayList newPhotos;
	
	public ProfileSchoolListResponseData schoolList;
	
	private static int unsetValue = -1;
	
	public static ProfileInfoResponseData fromJson(JsonObject jsonObject) {
		ProfileInfoResponseData data = new ProfileInfoResponseData();
		
		// getNum gives a long; the cast keeps only its low 32 bits.
		data.userId = (int) jsonObject.getNum("user_id");
	
	    data.userName = jsonObject.getString("user_name");
	    data.headUrl = jsonObject.getString("head_url");
	    
	    // Any nonzero number counts as true. For example, 1 or 2 gives true and 0 gives false.
	    data.isStar = jsonObject.getNum("is_star") != 0;
	    
	    if (jsonObject.has("gender"))
	      data.gender = (int) jsonObject.getNum("gender");
	     
	    if (jsonObject.has("status"))
	        data.status = ProfileInfoStatusResponseData.fromJson(jsonObject.getJsonObject("status"));
	      
	    if (jsonObject.has("new_photos")) {
	        data.newPhotos = new ArrayList();
	        JsonArray array = jsonObject.getJsonArray("new_photos");
	        for (int i = 0; i < array.size(); ++i) {
	          JsonValue value = array.get(i);
	          // Only object entries become photos; anything else in the array is skipped silently.
	          if (value instanceof JsonObject) {
	            data.newPhotos.add(NewPhotoResponseData.fromJson((JsonObject) value));
	          }
	        }
	    }
	        
	    
	    if (jsonObject.has("school_list")) {
	        data.schoolList = ProfileSchoolListResponseData.fromJson(jsonObject.getJsonObject("school_list"));
	    }
	       
	    return data;

	}
}
