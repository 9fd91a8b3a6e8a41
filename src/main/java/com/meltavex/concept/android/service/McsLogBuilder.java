/*
 * Wraps a JsonObject and writes source and action entries into its nested log_info object,
 * creating that object when absent. Setters return the builder so calls can chain, and every edit
 * lands directly in the JsonObject passed to create.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.utils.json.JsonObject;

/**
 *
 * mcs json 构建类
 */

public class McsLogBuilder {
    private JsonObject json;

    private final static String LOG_INFO_KEY = "log_info";

    private final static String SOURCE_KEY = "source";

    private final static String ACTION_KEY = "action";

    private final static String CLICK_ACTION = "click";

    private McsLogBuilder(JsonObject json) {
        this.json = json;
        // An existing log_info is reused so entries already in it survive.
        if (this.json.containsKey(LOG_INFO_KEY)) {
            this.logInfo = this.json.getJsonObject(LOG_INFO_KEY);
        } else {
            this.logInfo = new JsonObject();
            this.json.put(LOG_INFO_KEY, logInfo);
        }
    }

    static McsLogBuilder create(JsonObject json){
        return new McsLogBuilder(json);
    }

    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so the value assigned there is not overwritten.
     */
    private JsonObject logInfo = null;

    /**
     * 定制状态
     * @param action
     */

    private McsLogBuilder setAction(String action) {
        this.logInfo.put(ACTION_KEY, action);
        return this;
    }

    private void ensureLogInfo() {
        if (this.json.containsKey(LOG_INFO_KEY)) {
            this.logInfo = this.json.getJsonObject(LOG_INFO_KEY);
        } else {
            this.logInfo = new JsonObject();
            this.json.put(LOG_INFO_KEY, logInfo);
        }
    }
    /**
     * 定制状态
     */

    final McsLogBuilder setClickAction(){
        this.logInfo.put(ACTION_KEY, CLICK_ACTION);
        return this;
    }

    final McsLogBuilder setSource(String text){
        this.logInfo.put(SOURCE_KEY,text);
        return this;
    }
}
