package com.meltavex.concept.newnet.http;

import com.meltavex.concept.newnet.HttpRequestWrapper;

/**
 * Runs each request on the calling thread; the callbacks have all run when sendRequest returns.
 */
public class SyncHttpClient extends AsyncHttpClient {
    public SyncHttpClient() {
        super(1);
    }

    @Override
    public void sendRequest(HttpRequestWrapper request) {
        if (request != null) {
            execute(request);
        }
    }
}
