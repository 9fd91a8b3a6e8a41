/*
 * Parses a user's latest status: its id, its text, a time value and an optional comment count.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonObject;

public class ProfileInfoStatusResponseData {
	
	/*
	状态，包含：
	id (Status id)
	content（状态内容）
	time
	comment_count
 */

	private long id;
	
	public String content;
	
	private long time;
	
	private int commentCount;
	
	public static ProfileInfoStatusResponseData fromJson(JsonObject jsonObject) {
        ProfileInfoStatusResponseData data = new ProfileInfoStatusResponseData();
        
        // id, content and time are read unconditionally. Only comment_count is optional, and it
        // stays 0 when absent.
        data.id = jsonObject.getNum("id");
        data.content = jsonObject.getString("content");
        data.time = jsonObject.getNum("time");
        
        if (jsonObject.has("comment_count"))
          data.commentCount = (int) jsonObject.getNum("comment_count");

        return data;
	}
}
