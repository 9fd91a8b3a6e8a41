/*
 * Holds a region's id, region id, province name and city name. parseString fills them from JSON
 * text, and toString writes them back under the same four keys, so toString output can be parsed
 * again.
 */
package com.meltavex.concept.android.profile;

import android.text.TextUtils;

import com.meltavex.concept.utils.json.JsonObject;

public class RegionInfo {

	private long id = -1;
	public long regionId = -1;
	public String provinceName = "";
	public String cityName = "";

	/**
	 * Uses the same field rules as parseString, but takes an already parsed object; a null object
	 * does nothing.
	 */
	private void parseJson(JsonObject object) {
		if (object != null) {
			id = object.getNum("id");
			regionId = object.getNum("region_id");
			String provinceName1 = object.getString("province_name");

			if (provinceName1 != null) {
				provinceName = provinceName1;
			}

			String cityName1 = object.getString("city_name");
			if (cityName1 != null) {
				cityName = cityName1;
			}
		}
	}

	/**
	 * A null or empty string, or text for which JsonObject.parseObject returns null, leaves every
	 * field unchanged. A missing or null name keeps the previous name.
	 */
	public final void parseString(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			JsonObject jsonObject = JsonObject.parseObject(jsonStr);
			if (jsonObject != null) {
				id = jsonObject.getNum("id");
				regionId = jsonObject.getNum("region_id");
				String provinceNameStr = jsonObject.getString("province_name");
				if (provinceNameStr != null) {
					provinceName = provinceNameStr;
				}

				String cityNameStr = jsonObject.getString("city_name");
				if (cityNameStr != null) {
					cityName = cityNameStr;
				}
			}
		}
	}

	@Override
	public String toString() {
		JsonObject serialize = new JsonObject();
		serialize.put("id", id);
		serialize.put("region_id", regionId);
		serialize.put("province_name", provinceName);
		serialize.put("city_name", cityName);
		return serialize.toJsonString();
	}
}
