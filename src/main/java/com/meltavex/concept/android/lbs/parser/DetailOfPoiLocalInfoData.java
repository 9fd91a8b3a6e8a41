/*
 * Holds a place's local offer details: coupon, group-buy and check-in activity counts, an offers
 * page url with its title, and coordinates. The static parse method is the entry point that
 * DetailOfPoiFullInfoData uses for its poiLocalInfo entry. It probes each key with containsKey
 * before reading it.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonObject;

public class DetailOfPoiLocalInfoData {

    private int  couponCount;       //地点的优惠券数量
    private int  groupbuyCount;     //地点的优惠团购数量
    private int  activityCount;     //地点的签到活动数
    private String  url;            //这个url展示地点的优惠信息
    private String  title;          //url所指定页面的标题
    private long longitude;      //x坐标
    private long latitude;       //y坐标

    /**
     * A null argument throws NullPointerException at the first containsKey call. Otherwise a fresh
     * instance is returned on every call.
     */
    public static DetailOfPoiLocalInfoData parse(JsonObject jsonObject) {
        DetailOfPoiLocalInfoData localData = new DetailOfPoiLocalInfoData();
        if (jsonObject.containsKey("couponCount")) {
            /** 地点的优惠券数量 */
            jsonObject.getLong("couponCount");
        }

        if (jsonObject.containsKey("groupbuyCount")) {
            /** 地点的优惠团购数量 */
            jsonObject.getLong("groupbuyCount");
        }

        if (jsonObject.containsKey("activityCount")) {
            /** 地点的签到活动数 */
            jsonObject.getLong("activityCount");
        }

        if (jsonObject.containsKey("url")) {
            /** 这个url展示地点的优惠信息 */
            jsonObject.getString("url");
        }

        if (jsonObject.containsKey("title")) {
            /** url所指定页面的标题 */
            jsonObject.getString("title");
        }

        // The coordinates arrive under the short keys "lon" and "lat" and are read as longs.
        if (jsonObject.containsKey("lon")) {
            /** x坐标 */
            jsonObject.getLong("lon");
        }

        if (jsonObject.containsKey("lat")) {
            /** y坐标 */
            jsonObject.getLong("lat");
        }

        return localData;
    }

}
