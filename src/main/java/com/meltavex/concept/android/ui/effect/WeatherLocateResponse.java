/*
 * Handles a network response that carries a location by unpacking it, converting the longitude and
 * latitude to millionths of a degree, and requesting weather. WatermaskSDK.WeatherCallback saves
 * the result into the shared preferences.
 */
package com.meltavex.concept.android.ui.effect;

import android.util.Pair;

import com.meltavex.concept.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class WeatherLocateResponse implements INetResponse {
	private WatermaskSDK.LocateCallback owner;

	WeatherLocateResponse(WatermaskSDK.LocateCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		Pair<Boolean, JsonObject> result = Methods.unpackResult(response);
		if (result.first) {
			if (result.second != null) {
				LocateResultResponseData data = LocateResultResponseData
						.fromJson(result.second);
				// Scaled like LocateCallback does it: 116.397 becomes 116397000, truncated toward
				// zero.
				long longitude = (long)(data.longitude*1000000);
				long latitude = (long)(data.latitude*1000000);
				Methods.ignoreMessage("lon:" + longitude + " lat:" + latitude);
				ServiceProvider.getWeather(new WatermaskSDK.WeatherCallback(), longitude, latitude, false);
			}
		}
	}
}
