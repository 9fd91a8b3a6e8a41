/*
 * Worker thread that parses the given string as JSON and passes the result to the callback with a
 * null request, so the callback runs on this thread rather than the UI thread.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 在后台线程解析JSON文本并交给回调处理
 */
class CheckInListFragment$5 extends Thread {

    private String url;
    private INetResponse response;
    private CheckInListFragment fragment;

    CheckInListFragment$5(CheckInListFragment checkInListFragment, String s, INetResponse netResponse) {
        url = s;
        response = netResponse;
    }

    public void run() {
        JsonValue jsonValue = JsonParser.parse(url);
        response.onResponse(null, jsonValue);
    }
}
