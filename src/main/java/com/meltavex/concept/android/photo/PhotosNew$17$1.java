/*
 * Receives the queue response for PhotosNew$17's send. It hands the request and JSON to
 * PhotosNew$17$1$1 on the owner's UI thread, leaving the request model unused.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.queue.QueueCommend;

import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend.OnResponseListener;
import com.meltavex.concept.utils.json.JsonValue;

class PhotosNew$17$1
implements QueueCommend.OnResponseListener {
    private PhotosNew$17 handler;

    PhotosNew$17$1(PhotosNew$17 handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(BaseRequest baseRequest, JsonValue jsonValue, BaseRequestModel baseRequestModel) {
        this.handler.owner.runOnUiThread(new PhotosNew$17$1$1(this, jsonValue, baseRequest));
    }
}
