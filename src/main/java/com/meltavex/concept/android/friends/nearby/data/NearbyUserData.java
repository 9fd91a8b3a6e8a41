/*
 * Describes one user found near a location. fromJson builds it from a server JSON object, and it
 * can be passed between components as a Parcelable. writeToParcel fixes the field order that
 * NearbyUserDataCreator reads back, so the two must change together.
 */
package com.meltavex.concept.android.friends.nearby.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

public class NearbyUserData implements Parcelable {

	/**
	 * Read through getNum, so the full long value is kept.
	 */
	public long id;
	
	public String headUrl;
	
	public String name;
	
	/** -1 when not given */
	public int gender = -1;
	
	public int age;
	
	public String school;
	
	public int commonCount;
	
	public double weight;
	
	public String type;
	
	public String distance;
	
	private boolean friendFlag;
	
	/**
	 * Integer ids of shared contacts. It is null when the JSON has no common_id_list key, and
	 * empty when the key holds an empty array.
	 */
	public ArrayList commonIds;
	
	private static int unsetValue = -1;
	/**
		参数
		该地点附近的用户信息
		id——user id
		headUrl——头像url
		name——昵称
		gender——性别
		age——年龄
		school——学校
		common_count
		weight——权重
		type
		distance
		is_friend
		common_id_list
	 */
	public static NearbyUserData fromJson(JsonObject jsonObject) {
		NearbyUserData data = new NearbyUserData();
		
		// id, headUrl and name are read without a has() check. Every other key is optional and
		// keeps its default when absent: -1 for gender, 0 for the other numbers, false for the
		// flag and null for the strings.
		data.id = jsonObject.getNum("id");
		data.headUrl = jsonObject.getString("headUrl");
		data.name = jsonObject.getString("name");
		
		if( jsonObject.has("gender") ) {
			// Narrowed to int by the cast, so any bits above 32 are dropped.
			data.gender = (int) jsonObject.getNum("gender");
		}
		
		if( jsonObject.has("age") ) {
			data.age = (int) jsonObject.getNum("age");
		}
		
		if( jsonObject.has("school") ) {
			data.school = jsonObject.getString("school");
		}
		
		if( jsonObject.has("common_count") ) {
			data.commonCount = (int) jsonObject.getNum("common_count");
		}
		
		if( jsonObject.has("weight") ) {
			data.weight = jsonObject.getDouble("weight");
		}
		
		if( jsonObject.has("type") ) {
			data.type = jsonObject.getString("type");
		}
		
		if( jsonObject.has("distance") ) {
			data.distance = jsonObject.getString("distance");
		}
		
		if( jsonObject.has("is_friend") ) {
			data.friendFlag = jsonObject.getBool("is_friend");
		}
		
		if( jsonObject.has("common_id_list") ) {
			data.commonIds = new ArrayList();
			JsonArray array = jsonObject.getJsonArray("common_id_list");
			for( int i = 0; i < array.size(); i++) {
				JsonValue value = array.get(i);
				// Entries that are not numbers are skipped. For example, [12, "x", 7] becomes [12,
				// 7]. intValue truncates each entry and autoboxing stores it as an Integer.
				if( value instanceof JsonNum ) {
					data.commonIds.add( ((JsonNum)value).intValue() );
				}
			}
		}

		return data;
		
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here must match the read order in NearbyUserDataCreator.createFromParcel
		// exactly, because a parcel carries no field names.
		out.writeLong(id);
		out.writeString(headUrl);
		out.writeString(name);
		
		out.writeInt(gender);
		out.writeInt(age);
		out.writeString(school);
		
		out.writeInt(commonCount);
		out.writeDouble(weight);
		out.writeString(type);
		
		out.writeString(distance);
		// writeList writes each Integer with a type marker, so the reader needs a class loader but
		// no element count of its own.
		out.writeList(commonIds);
				
	}
	
	/**
	 * Android looks up this exact public static field named CREATOR when it rebuilds the object
	 * from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new NearbyUserDataCreator();
	
}
