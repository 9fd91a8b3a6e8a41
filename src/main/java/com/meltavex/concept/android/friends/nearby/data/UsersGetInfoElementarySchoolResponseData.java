/*
 * Parses one elementary school entry. Every key is optional, so an absent key leaves 0 for the
 * numbers and null for the name.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonObject;

public class UsersGetInfoElementarySchoolResponseData {

	/*
	id
	elementary_school_id
	elementary_school_name
	elementary_school_year
	user_id
 */
	
	private int id;
	
	private int elementarySchoolId;
	
	public String elementarySchoolName;
	
	private int elementarySchoolYear;
	
	private int userId;
	
	public static UsersGetInfoElementarySchoolResponseData fromJson(JsonObject jsonObject) {
		UsersGetInfoElementarySchoolResponseData data = new UsersGetInfoElementarySchoolResponseData();
		
		// Each number is read through getNum and narrowed to int by the cast, so only the low 32
		// bits survive.
		if (jsonObject.has("id"))
	        data.id = (int) jsonObject.getNum("id");
	      
		if (jsonObject.has("elementary_school_id"))
	        data.elementarySchoolId = (int) jsonObject.getNum("elementary_school_id");
	      
		if (jsonObject.has("elementary_school_name"))
	        data.elementarySchoolName = jsonObject.getString("elementary_school_name");
	      
		// The year arrives as a plain number and is stored without validation or conversion.
		if (jsonObject.has("elementary_school_year"))
	        data.elementarySchoolYear = (int) jsonObject.getNum("elementary_school_year");

		if (jsonObject.has("user_id"))
	        data.userId = (int) jsonObject.getNum("user_id");

		return data;

	}
}
