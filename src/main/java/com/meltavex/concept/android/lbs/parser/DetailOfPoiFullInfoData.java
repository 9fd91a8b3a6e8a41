/*
 * Assembles a place's full detail record from one JSON object. It hands the poiBaseInfo,
 * poiExtInfo and poiLocalInfo sub-objects to the matching parse methods and reads poiDisplayType
 * directly, narrowed to int. Each part is optional: a missing key leaves that reference null, or
 * poiDisplayType at 0.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonObject;

public class DetailOfPoiFullInfoData {

    /** 地点的基础信息 */
    public DetailOfPoiBaseInfoData baseInfo;
    /** 地点的扩展信息 */
    public DetailOfPoiExtInfoData extInfo;
    /** 地点的本地优惠信息 */
    private DetailOfPoiLocalInfoData localInfo;
    public int poiDisplayType;  //地点的图标类型

    /**
     * The parts are parsed independently of one another, so the order of these checks has no
     * effect on the result.
     */
    public static DetailOfPoiFullInfoData parse(JsonObject jsonObject) {
        DetailOfPoiFullInfoData aggregateInfo = new DetailOfPoiFullInfoData();
        if (jsonObject.containsKey("poiDisplayType")) {
            aggregateInfo.poiDisplayType = (int) jsonObject.getLong("poiDisplayType");
        }
        if (jsonObject.containsKey("poiBaseInfo")) {
            aggregateInfo.baseInfo = DetailOfPoiBaseInfoData.parse(jsonObject.getJsonObject("poiBaseInfo"));
        }

        if (jsonObject.containsKey("poiExtInfo")) {
            aggregateInfo.extInfo = DetailOfPoiExtInfoData.parse(jsonObject.getJsonObject("poiExtInfo"));
        }

        if (jsonObject.containsKey("poiLocalInfo")) {
            aggregateInfo.localInfo = DetailOfPoiLocalInfoData.parse(jsonObject.getJsonObject("poiLocalInfo"));
        }

        return aggregateInfo;
    }

}
