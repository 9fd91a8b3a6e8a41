/*
 * Parses one junior high school entry. Every key is optional, so missing numbers stay 0 and a
 * missing name stays null.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonObject;

public class UsersGetInfoJuniorHighSchoolResponseData {

	/*
	id
	juniorhigh_school_id
	juniorhigh_school_name
	juniorhigh_school_year
	user_id	
*/	
	private int id;
	
	private int juniorHighSchoolId;
	
	public String juniorHighSchoolName;
	
	private int juniorHighSchoolYear;
	
	private int userId;

	public static UsersGetInfoJuniorHighSchoolResponseData fromJson(JsonObject jsonObject) {
		UsersGetInfoJuniorHighSchoolResponseData data = new UsersGetInfoJuniorHighSchoolResponseData();
		
		// Numbers come from getNum and are narrowed to int, so a value above the int range wraps
		// around.
		if (jsonObject.has("id"))
	        data.id = (int) jsonObject.getNum("id");
		
		// The keys use the juniorhigh_ prefix while the fields use juniorHigh. The strings must
		// stay as written to match the incoming data.
		if (jsonObject.has("juniorhigh_school_id"))
	        data.juniorHighSchoolId = (int) jsonObject.getNum("juniorhigh_school_id");
		
		if (jsonObject.has("juniorhigh_school_name"))
	        data.juniorHighSchoolName = jsonObject.getString("juniorhigh_school_name");

		if (jsonObject.has("juniorhigh_school_year"))
	        data.juniorHighSchoolYear = (int) jsonObject.getNum("juniorhigh_school_year");

		if (jsonObject.has("user_id"))
	        data.userId = (int) jsonObject.getNum("user_id");

		return data;

	}
}
