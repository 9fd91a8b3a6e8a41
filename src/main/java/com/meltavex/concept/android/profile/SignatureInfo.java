/*
 * Holds a signature's content text and converts it to and from a JSON object with a single
 * "content" key.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.utils.json.JsonObject;

public class SignatureInfo {
    private String tag;
    private String name;
    private int flagA;
    private int flagB;
    public String content = "";
	
	
	private void readContent(JsonObject soJa) {
		if (soJa.getString("content") != null) {
        	content = soJa.getString("content");
        }
    }
	
    /**
     * A missing content key leaves the previous value unchanged, which starts out as the empty
     * string.
     */
    public final void parseFromJson(String str) {
        JsonObject soJa = JsonObject.parse(str);
        if (soJa.getString("content") != null) {
        	content = soJa.getString("content");
        }
    }
    
    @Override
    public String toString() {
        JsonObject soJa = new JsonObject();
        // A null content is written as an empty string, so the output always carries the key.
        soJa.put("content", content == null ? "" : content);
        return soJa.toJsonString();
    }
}
