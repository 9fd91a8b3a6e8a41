/*
 * Processes the response to a send from PhotosNew$17 on the UI thread. It marks the publisher
 * gallery opened and checks the JSON. Unlike the PhotosNew$16 path, a successful response triggers
 * nothing further.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class PhotosNew$17$1$1
implements Runnable {
    private PhotosNew$17$1 listener;
    private JsonValue response;
    private BaseRequest request;

    PhotosNew$17$1$1(PhotosNew$17$1 listener, JsonValue response, BaseRequest request) {
        this.response = response;
        this.request = request;
    }

    @Override
    public void run() {
        // The gallery is marked opened before the null or type checks, so every response reaches
        // this call.
        InputPublisherFragment.markGalleryOpened();
        if (this.response == null || !(this.response instanceof JsonObject)) {
            return;
        }
        JsonObject json = (JsonObject)this.response;
        // A response that passes checkResponse ends here; only a failed check whose session has
        // expired shows the default network error.
        if (Methods.checkResponse(this.request, json)) return;
        if (!Methods.isSessionExpired(json)) return;
        Methods.showDefaultNetError();
    }
}
