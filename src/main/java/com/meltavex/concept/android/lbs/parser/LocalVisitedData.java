/*
 * Holds one visit to a place (the visitor's name, id, avatar url and visit time), parsed from a
 * JSON object in which every key is optional.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonObject;

public class LocalVisitedData {
    private String  name;         //来过该地点的用户昵称
    private int     userId;       //来过该地点的用户id
    private String  tinyUrl;      //来过该地点的用户头像 url
    private long addTime;     //来过该地点的时间

    public static LocalVisitedData parse(JsonObject jsonObject) {
        LocalVisitedData model = new LocalVisitedData();

        if (jsonObject.containsKey("name")) {
            /** 来过该地点的用户昵称 */
            model.name = jsonObject.getString("name");
        }

        // The long id is narrowed to int, so ids above Integer.MAX_VALUE wrap, e.g. 2147483648
        // becomes -2147483648.
        if (jsonObject.containsKey("userId")) {
            /** 来过该地点的用户id */
            model.userId = (int) jsonObject.getLong("userId");
        }

        // The avatar key is the lowercase "tinyurl", unlike the camelCase keys around it.
        if (jsonObject.containsKey("tinyurl")) {
            /** 来过该地点的用户头像 url */
            model.tinyUrl = jsonObject.getString("tinyurl");
        }

        if (jsonObject.containsKey("addTime")) {
            /** 来过该地点的时间 */
            model.addTime = jsonObject.getLong("addTime");
        }

        return model;
    }
}
