/*
 * Keeps a person's job list. loadFromJson parses a JSON array into NewWork records and sorts them
 * with WorkInfo$1, whose keys come from the two static formatters here. toJsonArray and toString
 * write the list back out as JSON, and getFirstWorkplace reads it in stored order.
 */
package com.meltavex.concept.android.profile.info;

import android.text.TextUtils;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkInfo {
	public List works=new ArrayList();
	
	public final String toJsonArray(){
		JsonArray array=new JsonArray();
		
		if(works!=null&&works.size()>0){
			for(int i=0;i<works.size();i++) {
				JsonObject object=new JsonObject();
				object.put("workplace_name", ((NewWork)works.get(i)).workplaceName);
				object.putNumber("join_year", ((NewWork)works.get(i)).startYear);
				object.putNumber("join_month", ((NewWork)works.get(i)).startMonth);
				// The quit fields are written only when neither quitYear nor quitMonth is -1.
				// Otherwise the object carries just the name and the join fields.
				if(((NewWork)works.get(i)).quitYear!=-1
						&& ((NewWork)works.get(i)).quitMonth!=-1){
					object.putNumber("quit_year", ((NewWork)works.get(i)).quitYear);
					object.putNumber("quit_month", ((NewWork)works.get(i)).quitMonth);
				}
				array.add(object);
			}
		}
		return array.toJsonString();
	}
	
	public final void loadFromJson(String json){
		// Clearing first means null, empty or malformed input leaves no works. The JSONArray
		// constructor throws on bad text before anything is added, and the exception is only
		// printed.
		works.clear();
		if(TextUtils.isEmpty(json)){
			return;
		}
		try {
			JSONArray array=new JSONArray(json);
			int size=array.length();
			for(int i=0;i<size;i++) {
				// optJSONObject yields null for elements that are not objects, so those elements
				// are skipped instead of ending the load.
				JSONObject obj=array.optJSONObject(i);
				if(obj!=null){
					NewWork work=new NewWork();
					work.parseJson(obj);
					works.add(work);
				}
			}			
			// Sorting runs only after the whole array is parsed, so jobs whose quit year is 0 come
			// first.
			sortWorks();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void sortWorks(){
		Collections.sort(works, new WorkInfo$1(this));
	}
	
	// A quit year of 0 stands for a current job, so it sorts after every real year
	static String formatYearValue(int year){
		if(year==0){
			return "5000";
		}
		return String.valueOf(year);
	}
	
	static String formatTwoDigits(int value){
		// Months below 10 get a leading zero, so 3 becomes "03" and 12 stays "12". This keeps
		// every key the same width so the string comparison orders correctly.
		if(value<10){
			return "0"+value;
		}else {
			return String.valueOf(value);
		}
	}
	
	@Override
	public String toString(){
		JsonObject obj=new JsonObject();
		
		JsonArray array=new JsonArray();
		
		if(works!=null&&works.size()>0){
			for(int i=0;i<works.size();i++) {
				JsonObject object=new JsonObject();
				object.put("workplace_name", ((NewWork)works.get(i)).workplaceName);
				object.putNumber("join_year", ((NewWork)works.get(i)).startYear);
				object.putNumber("join_month", ((NewWork)works.get(i)).startMonth);
				// Here a quit year or month of 0 drops both quit fields. The array is wrapped in
				// an object under the workplace_list key.
				if(((NewWork)works.get(i)).quitYear!=0
						&&((NewWork)works.get(i)).quitMonth!=0){
					object.putNumber("quit_year", ((NewWork)works.get(i)).quitYear);
					object.putNumber("quit_month", ((NewWork)works.get(i)).quitMonth);
				}
				array.add(object);
			}
		}
		obj.put("workplace_list", array);
		
		return obj.toJsonString();
	}
	
	public final String getFirstWorkplace(){
		if(works.size()==0){
			return "";
		}else{
			Iterator it = works.iterator();
			// The walk follows stored order, which after loadFromJson is the sorted order, and
			// returns the first non-empty name. An empty list, or a list whose names are all
			// empty, returns an empty string.
			while(it.hasNext()){
				NewWork work=(NewWork)it.next();
				if(!TextUtils.isEmpty(work.workplaceName)){
					return work.workplaceName;
				}
			}
			return "";
		}
	}
}
