package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

// Parses the given JSON off the UI thread and hands it to the response handler
class LbsGroupCreateLocationListFragment$5 extends Thread {
    private LbsGroupCreateLocationListFragment fragment;
    private String json;
    private INetResponse response;

    LbsGroupCreateLocationListFragment$5(LbsGroupCreateLocationListFragment fragment, String str, INetResponse response2) {
        super();
        this.json = str;
        this.response = response2;
    }

    @Override
    public void run() {
        // The request argument is always null here, so the receiving handler gets no INetRequest
        // to inspect.
        JsonValue parse = JsonParser.parse(this.json);
        this.response.onResponse(null, parse);
    }
}
