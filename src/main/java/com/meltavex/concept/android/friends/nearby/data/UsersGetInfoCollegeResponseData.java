/*
 * Parses one college entry. Every key is optional: a missing number stays 0 and a missing string
 * stays null.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonObject;

public class UsersGetInfoCollegeResponseData {

	/*
	学院
	id
	college_id
	college_name
	enroll_year
	department
	user_id
 */
	
	private int id;
	
	private int collegeId;
	
	public String collegeName;
	
	private int enrollYear;
	
	private String department;
	
	private int userId;
	
	public static UsersGetInfoCollegeResponseData fromJson(JsonObject jsonObject) {
		UsersGetInfoCollegeResponseData data = new UsersGetInfoCollegeResponseData();
		
		// Each numeric value comes from getNum as a long and is cast to int, so values beyond the
		// int range wrap around instead of failing. enroll_year, for example, is kept as a plain
		// number.
		if (jsonObject.has("id"))
	        data.id = (int) jsonObject.getNum("id");
	      
		if (jsonObject.has("college_id"))
	        data.collegeId = (int) jsonObject.getNum("college_id");
	      
		if (jsonObject.has("college_name"))
	        data.collegeName = jsonObject.getString("college_name");
	      
		if (jsonObject.has("enroll_year"))
	        data.enrollYear = (int) jsonObject.getNum("enroll_year");
	      
		if (jsonObject.has("department"))
	        data.department = jsonObject.getString("department");
	      
		if (jsonObject.has("user_id"))
	        data.userId = (int) jsonObject.getNum("user_id");

		return data;

	}
}
