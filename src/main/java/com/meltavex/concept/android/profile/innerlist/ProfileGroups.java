/*
 * Group record that is filled from a JsonObject and read by GroupsAdapter for its type, id and
 * image URL.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.text.TextUtils;

import com.meltavex.concept.utils.json.JsonObject;

public class ProfileGroups {

    public int groupType;

    public long groupId;

    private String mainUrl;

    private String imageUrl;

    private String groupName;

    private String groupNumber;

    private int maxMemberCount;

    public final String getDisplayUrl() {
        // imageUrl is preferred, falling back to mainUrl when imageUrl is null or empty.
        return !TextUtils.isEmpty(imageUrl) ? imageUrl : mainUrl;
    }
    
    public final void loadFromJson(JsonObject obj){
    	// A null object leaves every field as it was. Numeric values are narrowed to int for the
    	// group type and the member count.
    	if(obj!=null){
    		groupType = (int) obj.getNum("group_type");
    		groupName = obj.getString("group_name");
    		groupId = obj.getNum("group_id");
    		mainUrl = obj.getString("group_main_url");
    		imageUrl = obj.getString("group_img_url");
    		groupNumber = obj.getString("group_number");
    		maxMemberCount = (int) obj.getNum("max_member_count");
    	}
    	
    }
}
