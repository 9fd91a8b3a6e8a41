/*
 * Parses one high school entry, including three class strings. Every key is optional: an absent
 * number stays 0 and an absent string stays null.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonObject;

public class UsersGetInfoHighSchoolResponseData {
	
	/*
	id
	hight_school_id
	hight_school_name
	enroll_year
	h_class1
	h_class2
	h_class3
	user_id
 */
	
	private int id;
	
	private int highSchoolId;
	
	public String highSchoolName;
	
	private int enrollYear;
	
	private String hClass1;
	
	private String hClass2;
	
	private String hClass3;
	
	private int userId;
	
	
	public static UsersGetInfoHighSchoolResponseData fromJson(JsonObject jsonObject) {
		UsersGetInfoHighSchoolResponseData data = new UsersGetInfoHighSchoolResponseData();
		
		// Numeric keys go through getNum and a cast to int, which keeps only the low 32 bits of
		// the long.
		if (jsonObject.has("id"))
	        data.id = (int) jsonObject.getNum("id");
	      
		// The JSON keys for the school id and name are spelled differently from the fields they
		// fill. Renaming a field must not change these key strings, or those values will no longer
		// be read.
		if (jsonObject.has("hight_school_id"))
	        data.highSchoolId = (int) jsonObject.getNum("hight_school_id");
	      
  		if (jsonObject.has("hight_school_name"))
	        data.highSchoolName = jsonObject.getString("hight_school_name");
	      
		if (jsonObject.has("enroll_year"))
	        data.enrollYear = (int) jsonObject.getNum("enroll_year");
	      
		// The three class strings are independent keys; any of them may be missing, in which case
		// it stays null.
		if (jsonObject.has("h_class1"))
	        data.hClass1 = jsonObject.getString("h_class1");
	      
		if (jsonObject.has("h_class2"))
	        data.hClass2 = jsonObject.getString("h_class2");
	      
		if (jsonObject.has("h_class3"))
	        data.hClass3 = jsonObject.getString("h_class3");
	      
		if (jsonObject.has("user_id"))
	        data.userId = (int) jsonObject.getNum("user_id");

		return data;

	}
}
