/*
 * Parses a user's schooling into five typed lists, one per school level. Each list is read only if
 * its key is present, and each entry goes to the matching per-level parser. A missing key leaves
 * that list null, and a present but empty array gives an empty list. Callers therefore have to
 * tell the two cases apart.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

public class ProfileSchoolListResponseData {

	
	/*
	参数
	university_list——大学列表，一组json格式的数据
	highschool_list——High school列表，一组json格式的数据
	college_list——学院列表，一组json格式的数据
	junior_high_school_list——初中列表，一组json格式的数据
	elementary_school_list——小学列表，一组json格式的数据
 */
	
	public ArrayList universities;
    
	
    public ArrayList highSchools;
    
    public ArrayList colleges;
    
    public ArrayList juniorHighSchools;
    
    public ArrayList elementarySchools;

	
	public static ProfileSchoolListResponseData fromJson(JsonObject jsonObject) {
		ProfileSchoolListResponseData data = new ProfileSchoolListResponseData();
		
		// Each of the five blocks follows the same pattern: create the list, walk the array, and
		// parse only JsonObject entries. Strings, numbers or nested arrays in the data are
		// dropped. For example, an array with two objects and one string gives a list of two.
		if (jsonObject.has("university_list")) {
	        data.universities = new ArrayList();
	        JsonArray array = jsonObject.getJsonArray("university_list");
	        for (int i = 0; i < array.size(); ++i) {
	          JsonValue value = array.get(i);
	          if (value instanceof JsonObject) {
	            data.universities.add(UsersGetInfoUniversityResponseData.fromJson((JsonObject)value));
	          }
	        }
	    }
		
		if (jsonObject.has("highschool_list")) {
	        data.highSchools = new ArrayList();
	        JsonArray array = jsonObject.getJsonArray("highschool_list");
	        for (int i = 0; i < array.size(); ++i) {
	          JsonValue value = array.get(i);
	          if (value instanceof JsonObject) {
	            data.highSchools.add(UsersGetInfoHighSchoolResponseData.fromJson((JsonObject)value));
	          }
	        }
	    }
		
		// The colleges list is separate from universities and holds college entries, which carry a
		// department.
		if (jsonObject.has("college_list")) {
	        data.colleges = new ArrayList();
	        JsonArray array = jsonObject.getJsonArray("college_list");
	        for (int i = 0; i < array.size(); ++i) {
	          JsonValue value = array.get(i);
	          if (value instanceof JsonObject) {
	            data.colleges.add(UsersGetInfoCollegeResponseData.fromJson((JsonObject)value));
	          }
	        }
	    }
		
		if (jsonObject.has("junior_high_school_list")) {
	        data.juniorHighSchools = new ArrayList();
	        JsonArray array = jsonObject.getJsonArray("junior_high_school_list");
	        for (int i = 0; i < array.size(); ++i) {
	          JsonValue value = array.get(i);
	          if (value instanceof JsonObject) {
	            data.juniorHighSchools.add(UsersGetInfoJuniorHighSchoolResponseData.fromJson((JsonObject)value));
	          }
	        }
	    }
		
		if (jsonObject.has("elementary_school_list")) {
	        data.elementarySchools = new ArrayList();
	        JsonArray array = jsonObject.getJsonArray("elementary_school_list");
	        for (int i = 0; i < array.size(); ++i) {
	          JsonValue value = array.get(i);
	          if (value instanceof JsonObject) {
	            data.elementarySchools.add(UsersGetInfoElementarySchoolResponseData.fromJson((JsonObject)value));
	          }
	        }
	    }

		// Lists whose keys were absent are still null at this point.
		return data;

	}
}
