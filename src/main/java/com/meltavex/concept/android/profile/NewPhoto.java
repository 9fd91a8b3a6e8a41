/*
 * Photo record filled from a single JSON object. fillFromJson takes the id and the main and large
 * URLs, while setUserHeadFromJson stores a user head URL as mainUrl. Both URL fields start as
 * empty strings and keep that value when their key is absent. A null object passed to fillFromJson
 * leaves every field as it was.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.utils.json.JsonObject;

import java.io.Serializable;

public class NewPhoto implements Serializable {

    private static int typeUnknown;
    private static int typeDefault = 1;

    public long photoId;
    public String mainUrl = "";
    private String originUrl;
    public String largeUrl = "";
    private String tinyUrl;

    private int sourceType;

    public final void fillFromJson(JsonObject jsonObject) {
        if(jsonObject != null){
            // The id is read without a has check, unlike every URL key below.
            this.photoId = jsonObject.getLong("id");
            if (jsonObject.has("main_url")) {
                this.mainUrl = jsonObject.getString("main_url");
            }
            if (jsonObject.has("tiny_url")) {
                jsonObject.getString("tiny_url");
            }
            if (jsonObject.has("large_url")) {
                this.largeUrl = jsonObject.getString("large_url");
            }
            if (jsonObject.has("origin_url")) {
                jsonObject.getString("origin_url");
            }
        }
    }

    public final void setUserHeadFromJson(JsonObject jsonObject){
        if (jsonObject.has("user_head_url")) {
            jsonObject.toString();
            this.mainUrl = jsonObject.getString("user_head_url");
        }
    }
}
