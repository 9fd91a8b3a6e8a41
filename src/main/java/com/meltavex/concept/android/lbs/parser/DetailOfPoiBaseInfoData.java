/*
 * Builds a place's basic details (name, id, thumbnail url and address) from a JSON object in which
 * every key is optional. DetailOfPoiFullInfoData calls parse for its poiBaseInfo entry.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonObject;

public class DetailOfPoiBaseInfoData {
    public String  poiName;    //地点的名称
    private String  pid;        //地点id
    public String   mapUrl;  //地点的缩略图url
    public String   detailAddress;  //地点具体地址信息

    /**
     * Each key is checked with containsKey before it is read, so a missing key leaves its field
     * null. The name arrives under "name", not "poiName". A null argument throws
     * NullPointerException at the first containsKey call.
     */
    public static DetailOfPoiBaseInfoData parse(JsonObject jsonObject) {
        DetailOfPoiBaseInfoData poiData = new DetailOfPoiBaseInfoData();

        if (jsonObject.containsKey("name")) {
            /** 地点的名称 */
            poiData.poiName = jsonObject.getString("name");
        }

        if (jsonObject.containsKey("pid")) {
            /** 地点id */
            poiData.pid = jsonObject.getString("pid");
        }

        if (jsonObject.containsKey("mapUrl")) {
            /** 地点的缩略图url */
            poiData.mapUrl = jsonObject.getString("mapUrl");
        }

        if (jsonObject.containsKey("detailAddress")) {
            /** 地点的具体地址信息 */
            poiData.detailAddress = jsonObject.getString("detailAddress");
        }

        return poiData;
    }

}
