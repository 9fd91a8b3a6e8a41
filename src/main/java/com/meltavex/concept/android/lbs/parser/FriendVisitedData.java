/*
 * Holds one friend who visited a place, as a user name and avatar url, parsed from an element of
 * the friendVisitedList array by DetailOfPoiExtInfoData.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonObject;

public class FriendVisitedData {
    private String  userName;         //用户名
    public String   userHeadUrl;      //用户的头像Url

    /**
     * Missing keys leave the matching field null.
     */
    public static FriendVisitedData parse(JsonObject jsonObject) {
        FriendVisitedData friendData = new FriendVisitedData();

        if (jsonObject.containsKey("userName")) {
            /** 用户名 */
            friendData.userName = jsonObject.getString("userName");
        }

        if (jsonObject.containsKey("userHeadUrl")) {
            /** 用户的头像 */
            friendData.userHeadUrl = jsonObject.getString("userHeadUrl");
        }

        return friendData;
    }
}
