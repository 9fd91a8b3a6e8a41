/*
 * Parses a location result from JSON into coordinates, an accuracy value and an address.
 */
package com.meltavex.concept.android.friends.nearby.data;

import com.meltavex.concept.utils.json.JsonObject;

public class LocateResultResponseData {
	public double latitude;
	public double longitude;
	private double accuracy;
	private String address;
	
	public static LocateResultResponseData fromJson(JsonObject jsonObject) {
		LocateResultResponseData data = new LocateResultResponseData();
		// All four keys are read without a has() check, so what happens when a key is absent
		// depends on the JsonObject getters.
		data.latitude = jsonObject.getDouble("latitude");
		data.longitude = jsonObject.getDouble("longitude");
		data.address = jsonObject.getString("address");
		data.accuracy = jsonObject.getDouble("accuracy");
		return data;
	}

}
