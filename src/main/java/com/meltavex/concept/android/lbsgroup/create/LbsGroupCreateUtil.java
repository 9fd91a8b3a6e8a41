/*
 * Fetches the user's group-creation qualification from the server and stores it in the MY_PREF
 * shared preferences, which LbsGroupCreateQualifyFragment also writes through saveQualification.
 * requestProfileCheck skips the request when no network is available, and ignores responses that
 * are null, not objects, or rejected by Methods.checkResponse.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class LbsGroupCreateUtil {
	private static void requestProfileCheck() {
        if (!Methods.isNetworkAvailable(RenrenApplication.getApplication(), true)) {
            return;
        }
        ServiceProvider.isQualifiedToCreateGroup(new INetResponse(){
        	@Override
			public void onResponse(INetRequest req, JsonValue json) {
				if(json==null || !(json instanceof JsonObject)){
					return;
				}
				final JsonObject globalData = (JsonObject) json;
				Methods.ignoreMessage(json.toJsonString());
				if (!Methods.checkResponse(req, globalData)) {
					return;
				}
				saveQualification(globalData);
			}
        }, Variables.userId, false);
    }
	
	/**
	 * Derives has_profile_completed and can_create, then stores each raw field. can_create is 1
	 * only when all four profile items and the mobile flag are positive. can_create_remain_count
	 * is can_create_count minus the created and in-audit group counts; for example 5 - 2 - 1 = 2.
	 * Nothing clamps it, so it can be negative. Each key is saved with its own synchronous
	 * commit().
	 */
	public static void saveQualification(JsonObject globalData){
        SharedPreferences preferences = RenrenApplication.getApplication().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        long isRealName = globalData.getNum("is_real_name");
		long isRealHeadImage = globalData.getNum("is_real_head_img");
		long hasGender = globalData.getNum("has_gender");
		long hasSchool = globalData.getNum("has_school");
		long hasMobileBinded =  globalData.getNum("has_mobile_binded");
		long groupCount = globalData.getNum("group_created_count");
		long canCreateCount = globalData.getNum("can_create_count");
		long auditGroupCount =  globalData.getNum("audit_group_count");
		
		StringBuffer debug = new StringBuffer();
		debug.append("is_real_name = ").append(isRealName).append(":").append("has_school = ").append(hasSchool).append(":");
		
		String result2 = debug.toString();
		if((isRealHeadImage>0&& isRealName>0&& hasGender>0&& hasSchool>0))
		{
			preferences.edit().putLong("has_profile_completed", 1).commit();
			if(hasMobileBinded>0)
			{
				preferences.edit().putLong("can_create", 1).commit();
			}else
			{
				preferences.edit().putLong("can_create", 0).commit();
			}
		}else
		{
			preferences.edit().putLong("has_profile_completed", 0).commit();
			preferences.edit().putLong("can_create", 0).commit();
		}
		preferences.edit().putLong("is_real_name", isRealName).commit();
		preferences.edit().putLong("is_real_head_image", isRealHeadImage).commit();
		preferences.edit().putLong("has_gender", hasGender).commit();
		preferences.edit().putLong("has_school", hasSchool).commit();
		preferences.edit().putLong("has_mobile_binded", hasMobileBinded).commit();
		preferences.edit().putLong("group_created_count", groupCount).commit();
		preferences.edit().putLong("can_create_count", canCreateCount).commit();
		preferences.edit().putLong("audit_group_count", auditGroupCount).commit();
		preferences.edit().putLong("can_create_remain_count", (canCreateCount-groupCount-auditGroupCount)).commit();
				
	}
}
