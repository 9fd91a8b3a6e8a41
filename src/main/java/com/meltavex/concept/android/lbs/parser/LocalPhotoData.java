/*
 * Holds one photo's head, main and large image urls, parsed from a JSON object in which each key
 * is optional.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonObject;

public class LocalPhotoData {

    private String mainUrl;
    public String  headUrl;
    private String largeUrl;

    /**
     * Any missing key leaves its url null. A null argument throws NullPointerException at the
     * first containsKey call.
     */
    public static LocalPhotoData parse(JsonObject jsonObject) {
        LocalPhotoData photoData = new LocalPhotoData();
        if (jsonObject.containsKey("headUrl")) {
            photoData.headUrl = jsonObject.getString("headUrl");
        }

        if (jsonObject.containsKey("mainUrl")) {
            /** 中等图片 */
            photoData.mainUrl = jsonObject.getString("mainUrl");
        }

        if (jsonObject.containsKey("largeUrl")) {
            /** 大图片 */
            photoData.largeUrl = jsonObject.getString("largeUrl");
        }

        return photoData;
    }
}
