/*
 * Receives the queue's response for a share sent by PhotosNew$16. It forwards the request, JSON
 * and request model to PhotosNew$16$1$1 on the owner's UI thread.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.queue.QueueCommend;

import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend.OnResponseListener;
import com.meltavex.concept.utils.json.JsonValue;

class PhotosNew$16$1
implements QueueCommend.OnResponseListener {
    /**
     * The nested runnables reach the activity through this handler's owner field.
     */
    final PhotosNew$16 handler;

    PhotosNew$16$1(PhotosNew$16 handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(BaseRequest baseRequest, JsonValue jsonValue, BaseRequestModel baseRequestModel) {
        this.handler.owner.runOnUiThread(new PhotosNew$16$1$1(this, jsonValue, baseRequest, baseRequestModel));
    }
}
