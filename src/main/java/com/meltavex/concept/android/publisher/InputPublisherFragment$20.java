/*
 * Handles the point-of-interest list response for the current location. It keeps the raw list JSON
 * and caches the place info per user in preferences. When the response passes error handling, it
 * reads the GPS coordinates, deflect flag and locate type, and resets the locator timeout to 20.
 * For a real fix it saves a LocationCache unless deflection is needed, then posts location state
 * 4. Responses that fail the error check go to handleSubmitError.
 */
package com.meltavex.concept.android.publisher;

import android.text.TextUtils;

import com.meltavex.concept.android.lbs.LocationCache;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class InputPublisherFragment$20 implements INetResponse {

	private InputPublisherFragment fragment;

	InputPublisherFragment$20(InputPublisherFragment ip) {
		fragment = ip;
	}

	public final void onResponse(INetRequest request, JsonValue response) {
		String msg = "getPoiList response = " + (response != null ? response.toJsonString() : null);
		if (response != null && (response instanceof JsonObject)) {
			JsonObject jsonObject =  (JsonObject) response;
			final JsonArray poiArray = jsonObject.getJsonArray("poi_list");
			JsonObject poiObj = jsonObject.getJsonObject("info");
			// The earlier selected place is checked against the new list only when the draft is
			// not empty.
			if (!fragment.draftEmpty)
				fragment.checkSelectedPoi(poiArray);
			
			// 每次更新时，都把位置信息存入到缓存中去。
			if (poiArray != null && poiObj != null) {
				fragment.poiName = poiObj.getString("poi_name");
				// Place info is stored under the user id plus "mLbsData" only when it has a name.
				// An unnamed result leaves poiExtra and the saved entry unchanged.
				if (!TextUtils.isEmpty(fragment.poiName)) {
					fragment.poiExtra = poiObj.toJsonString();
					fragment.defaultPositionPrefs.edit().putString(Variables.userId + "mLbsData", fragment.poiExtra).commit();
				}
			}
			fragment.poiListJson = jsonObject.toJsonString();

			JsonObject jsonResponse = (JsonObject) response;
			if (Methods.handleError(jsonResponse, false)) {
				// 255000000 is the value returned when a coordinate key is missing. The check
				// below treats it as no fix, so caching and state 4 are skipped.
				fragment.localLat = jsonResponse.getLong("lat_gps", 255000000L);
				fragment.localLon = jsonResponse.getLong("lon_gps", 255000000L);
				
				fragment.deflectValue = (int)jsonResponse.getNum("need2deflect");
				fragment.parsePoiData(jsonResponse.getJsonObject("info"));
				
				Variables.cachedBitmapVersion =  (int)jsonResponse.getNum("locate_type");
				fragment.locationImpl.resetTimeout(20);
				if (fragment.localLat != 255000000L && fragment.localLon != 255000000L) {
					Methods.trace(null,"=====lat==" + fragment.localLat + " lon " + fragment.localLon + " store " + (!fragment.needDeflect));
					if(!fragment.needDeflect){
						LocationCache locationCache = new LocationCache();
						locationCache.timestamp = System.currentTimeMillis();
						locationCache.latitude = fragment.localLat;
						locationCache.longitude = fragment.localLon;
						locationCache.deflectFlag = fragment.deflectValue;
						LocationCache.saveToPrefs(locationCache, fragment.activity, false);
					}
					
					fragment.postLocationState(4);
				}
			} else {
	                    // 处理异常的情况
				fragment.handleSubmitError(jsonResponse);
			}
		}

	}	
}
