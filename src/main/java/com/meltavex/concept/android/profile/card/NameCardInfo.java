/*
 * Holds a person's name-card data, which fromJson parses from a JSON response; the card view reads
 * it to fill the signature, summary, photo and shared-friend sections. Optional sections stay null
 * when their key is absent, so readers must null-check them before use. fromJson reads each key
 * once and does no validation.
 */
package com.meltavex.concept.android.profile.card;

import android.text.TextUtils;

import com.meltavex.concept.android.profile.CoverModel;
import com.meltavex.concept.android.profile.NewPhotoInfo;
import com.meltavex.concept.android.profile.model.StrangerSharedFriend;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;

public class NameCardInfo
{
	/**
	 * The view compares this only against 1 and 0: 1 shows recent photos, and 0 shows the summary
	 * and the shared friends.
	 */
	public int isFriend;
	public String name = ""; 
	public String headUrl;
	public String signature; 
	public String relationInfo; 
	public String personalInfo; 
	public String relationType; 
	public String commonEvent;
	public String commonFriends;
	public NewPhotoInfo newPhotos;
	
	public CoverModel photoCover; // 相册封面
	public ArrayList sharedFriends;
	
	private long uid;
	private int flags;
	
	/**
	 * Null input returns early and leaves every field as it was; otherwise the scalar fields are
	 * overwritten, and nested sections are replaced only when their key is present.
	 */
	public final void fromJson(JsonObject obj)
	{
		if (obj == null)
		{
			return;
		}
		
		this.isFriend = (int) obj.getNum("is_friend");
		JsonObject users = obj.getJsonObject("user_urls");
		// Prefers user_urls.main_url and falls back to the top-level head_url when main_url is
		// empty or user_urls is missing.
		if (users != null)
		{
			this.headUrl = users.getString("main_url");
			String test = " card " + headUrl;
			if (TextUtils.isEmpty(headUrl))
			{
				this.headUrl = obj.getString("head_url");
			}
		}
		else
		{
			this.headUrl = obj.getString("head_url");
		}		      
		String test = " card final " + headUrl;
		obj.getNum("uid");
		this.name = obj.getString("name");
		this.relationInfo = obj.getString("relation_info");
		this.personalInfo = obj.getString("personal_info");
		this.relationType = obj.getString("relation_type");
		this.commonEvent = obj.getString("common_event");
		this.commonFriends = obj.getString("common_friends");
		
		// The signature arrives wrapped in an object, and its content field holds the text.
		JsonObject sigObj = obj.getJsonObject("signature");
		if(sigObj != null)
		{
			this.signature = sigObj.getString("content");
		}
		
		JsonArray newPhotosReturn = obj.getJsonArray("new_photos");
		if (newPhotosReturn != null)
		{
			newPhotos = new NewPhotoInfo();
			newPhotos.parsePhotos(newPhotosReturn);
		}
		
		JsonObject photoCoverReturn = obj.getJsonObject("photo_cover");
		if (photoCoverReturn != null)
		{
			photoCover = new CoverModel(photoCoverReturn);
		}
		
		JsonArray sharedFriendsObj = obj.getJsonArray("shared_friends");
		if (sharedFriendsObj != null)
		{    
			int count = sharedFriendsObj.size();
			// An empty array leaves sharedFriends untouched, which is null on a fresh instance, so
			// the view's null and size checks hide the section.
			if (count != 0)
			{
				sharedFriends = new ArrayList();
				for (int i = 0; i < count; i++)
				{
					obj = (JsonObject) sharedFriendsObj.get(i);
					StrangerSharedFriend friend = new StrangerSharedFriend(obj);
					sharedFriends.add(friend);
				}    
			}   
		} 
	}
}
