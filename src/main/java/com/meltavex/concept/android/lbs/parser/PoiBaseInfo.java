/*
 * Holds a place's basic information: name, thumbnail, address, phone, visit and check-in activity
 * counts, activity url and contents, and coordinates. The private parse method fills every field
 * except phone from snake_case JSON keys. toString returns an empty string.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonObject;

/**
 * 地点基础信息
 */
public class PoiBaseInfo {

	private String pid;// 地点id

	private String poiName;// 地点名称

	private String mapUrl;// 地点缩略图url

	private String detailAddress;// 地点详细地址

	private String phone;// 地点联系电话

	private long visitCount;// 地点访问人数

	private long nearbyActivityCount;// 地点附近签到活动数

	private String activityUrl;// 地点当前有效的签到活动url

	private long activityCount;// 地点所有签到活动的总个数

	private String activityContents;// 地点当前有效的签到活动内容

	private long lon;// 经度

	private long lat;// 纬度

	/**
	 * A null object gives null instead of an exception. Keys are read without containsKey, so a
	 * missing key yields whatever getString or getLong return for it.
	 */
	private static PoiBaseInfo parse(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		} else {

			PoiBaseInfo baseInfo = new PoiBaseInfo();
			baseInfo.mapUrl = jsonObject.getString("map_url");
			baseInfo.visitCount = jsonObject.getLong("visit_count");
			baseInfo.poiName = jsonObject.getString("poi_name");
			baseInfo.detailAddress = jsonObject.getString("detail_address");
			baseInfo.pid = jsonObject.getString("pid");
			baseInfo.nearbyActivityCount = jsonObject
					.getLong("nearby_activity_count");
			baseInfo.activityContents = jsonObject.getString("activity_contents");
			baseInfo.activityCount = jsonObject.getLong("activity_count");
			baseInfo.activityUrl = jsonObject.getString("activity_url");
			baseInfo.lat = jsonObject.getLong("lat");
			baseInfo.lon = jsonObject.getLong("lon");
			return baseInfo;
		}
	}

	@Override
	public String toString() {
		return "";
	}
}
