/*
 * Holds the id and up to four size variants of the URL for one photo, parsed from a JSON object.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonObject;

public class NewPhotoResponseData {

	/*
	参数
	id——photo id
	main_url
	tiny_url
	large_url——大图
	origin_url——原始图
 */	
	private long id;
	
	private String mainUrl;
	
	public String tinyUrl;
	
	public String largeUrl;
	
	private String originUrl;
	
	public static NewPhotoResponseData fromJson(JsonObject jsonObject) {
		NewPhotoResponseData data = new NewPhotoResponseData();
        
		// The id is required and read through getNum. Each URL key is optional, and an absent one
		// leaves its field null, so callers must check tinyUrl and largeUrl before use.
		data.id = jsonObject.getNum("id");
	    
	    if (jsonObject.has("main_url"))
	      data.mainUrl = jsonObject.getString("main_url");
	    
	    if (jsonObject.has("tiny_url"))
	      data.tinyUrl = jsonObject.getString("tiny_url");
	    
	   if (jsonObject.has("large_url"))
	      data.largeUrl = jsonObject.getString("large_url");
	    
	    if (jsonObject.has("origin_url"))
	      data.originUrl = jsonObject.getString("origin_url");

		return data;
	}
}
