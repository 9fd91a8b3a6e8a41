/*
 * Parses a place's extended details: distance, phone, visit counts and two nested lists. The
 * attribute list is built by AttrsModel.parse and the list of visiting friends by
 * FriendVisitedData.parse. Every key is optional and is checked with containsKey before it is
 * read, so missing keys leave fields at their defaults (null, 0 or 0.0). DetailOfPoiFullInfoData
 * calls parse for its poiExtInfo entry.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Map;

public class DetailOfPoiExtInfoData {

    /** 地点扩展属性 List<AttrsModel> */
    private ArrayList attrs;
    /** 此地点当前位置的距离 */
    public double distance;
    /** 此地点的联系电话 */
    public String phone;
    /** 我是否标记此地点 */
    private int poiMark;
    /** 地点的大图的url */
    private String bigPicture;
    /** 总数都去过多少人 */
    public int totalVisited;
    /** 此地点有多少好友去过的 */
    public int friendVisitedCount;
    /** 此地点那些好友去过的 List<FriendVisitedData> */
    public ArrayList friendVisitedList;
    /** 粉丝页的id */
    private int publicPageId;
    /** 地点的Map对象 */
    private Map extras;

    public static DetailOfPoiExtInfoData parse(JsonObject jsonObject) {
        DetailOfPoiExtInfoData poiData = new DetailOfPoiExtInfoData();
        // The list is created only when the key exists, so attrs stays null when the key is absent
        // but is empty for an empty array. Elements that are not JSON objects are skipped and
        // order is kept, so [{...}, 5, {...}] gives two models.
        if (jsonObject.containsKey("attrs")) {
            poiData.attrs = new ArrayList();
            JsonArray ja = jsonObject.getJsonArray("attrs");
            for (int i = 0; i < ja.size(); i++) {
                JsonValue jv = ja.get(i);
                if (jv instanceof JsonObject) {
                    poiData.attrs.add(AttrsModel.parse((JsonObject) jv));
                }
            }
        }

        if (jsonObject.containsKey("distance")) {
            /** 此地点当前位置的距离 */
            poiData.distance = jsonObject.getDouble("distance");
        }

        if (jsonObject.containsKey("phone")) {
            /** 此地点的联系电话 */
            poiData.phone = jsonObject.getString("phone");
        }

        if (jsonObject.containsKey("poiMark")) {
            /** 我是否标记此地点 */
            jsonObject.getLong("poiMark");
        }

        if (jsonObject.containsKey("bigPicture")) {
            /** 地点的大图的url */
            jsonObject.getString("bigPicture");
        }

        if (jsonObject.containsKey("totalVisited")) {
            /** 总数都去过多少人 */
            poiData.totalVisited = (int) jsonObject.getLong("totalVisited");
        }

        if (jsonObject.containsKey("friendVisitedCount")) {
            /** 此地点有多少好友去过的 */
            poiData.friendVisitedCount = (int) jsonObject.getLong("friendVisitedCount");
        }

        // Same pattern as attrs: a null list when the key is missing, non-object elements dropped,
        // array order kept.
        if (jsonObject.containsKey("friendVisitedList")) {
            poiData.friendVisitedList = new ArrayList();
            JsonArray ja = jsonObject.getJsonArray("friendVisitedList");
            for (int i = 0; i < ja.size(); i++) {
                JsonValue jv = ja.get(i);
                if (jv instanceof JsonObject) {
                    poiData.friendVisitedList.add(FriendVisitedData.parse((JsonObject) jv));
                }
            }
        }

        if (jsonObject.containsKey("publicPageId")) {
            /** 粉丝页的id */
            jsonObject.getLong("publicPageId");
        }

        return poiData;
    }

}
