/*
 * Parses one university entry with its dorm, department and course type. Every key is optional:
 * absent numbers stay 0 and absent strings stay null.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonObject;

public class UsersGetInfoUniversityResponseData {
	
	/*
	id
	university_id
	university_name
	enroll_year
	dorm
	department
	type_of_course
	user_id
 */

	private int id;
	
	private int universityId;
	
	public String universityName;
	
	private int enrollYear;
	
	private String dorm;
	
	private String department;
	
	private String typeOfCourse;
	
	private int userId;
	
	public static UsersGetInfoUniversityResponseData fromJson(JsonObject jsonObject) {
		UsersGetInfoUniversityResponseData data = new UsersGetInfoUniversityResponseData();
		
		// Each numeric key is read through getNum and cast to int, keeping only the low 32 bits of
		// the long.
		if (jsonObject.has("id"))
	        data.id = (int) jsonObject.getNum("id");
		
		if (jsonObject.has("university_id"))
	        data.universityId = (int) jsonObject.getNum("university_id");
		
		if (jsonObject.has("university_name"))
	        data.universityName = jsonObject.getString("university_name");
		
		if (jsonObject.has("enroll_year"))
	        data.enrollYear = (int) jsonObject.getNum("enroll_year");
		
		// dorm, department and type_of_course are free-text strings, copied as they arrive with no
		// checks.
		if (jsonObject.has("dorm"))
	        data.dorm = jsonObject.getString("dorm");
		
		if (jsonObject.has("department"))
	        data.department = jsonObject.getString("department");
		
		if (jsonObject.has("type_of_course"))
	        data.typeOfCourse = jsonObject.getString("type_of_course");
		
		// Read last, like the other numbers, and left at 0 when the entry has no user_id key.
		if (jsonObject.has("user_id"))
	        data.userId = (int) jsonObject.getNum("user_id");

	    return data;

	}
}
