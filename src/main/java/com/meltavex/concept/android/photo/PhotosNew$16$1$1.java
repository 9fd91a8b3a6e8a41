/*
 * Processes the response to a share sent by PhotosNew$16 on the UI thread. It marks the publisher
 * gallery opened and validates the JSON. On success it may mark the photo opened and post the
 * share-count bump. On a failed check it shows a network error only for an expired session.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class PhotosNew$16$1$1
implements Runnable {
    final PhotosNew$16$1 listener;
    /**
     * response, request and requestModel are the values captured from the queue callback.
     */
    private JsonValue response;
    private BaseRequest request;
    private BaseRequestModel requestModel;

    PhotosNew$16$1$1(PhotosNew$16$1 listener, JsonValue response, BaseRequest request, BaseRequestModel requestModel) {
        this.listener = listener;
        this.response = response;
        this.request = request;
        this.requestModel = requestModel;
    }

    @Override
    public void run() {
        // This runs before any response check, so even a null or non-object response marks the
        // gallery opened.
        InputPublisherFragment.markGalleryOpened();
        if (this.response == null || !(this.response instanceof JsonObject)) {
            return;
        }
        JsonObject json = (JsonObject)this.response;
        // On a passing check, markPhotoOpened runs only when the result field equals 1, but the
        // count-bump decision below does not depend on that result.
        if (Methods.checkResponse(this.request, json)) {
            if ((int)json.getNum("result") == 1) {
                InputPublisherFragment.markPhotoOpened();
            }
            // A share model skips the count bump only when getSourceType returns 1;
            // other models always bump.
            if (!(this.requestModel instanceof ShareRequestModel) || ((ShareRequestModel)this.requestModel).getSourceType() != 1) {
                // The bump is posted through runOnUiThread again as a separate PhotosNew$16$1$1$1
                // task.
                this.listener.handler.owner.runOnUiThread(new PhotosNew$16$1$1$1(this));
                return;
            }
            return;
        }
        // When checkResponse fails, the default network error appears only if isSessionExpired
        // returns true; other failures are silent.
        if (!Methods.isSessionExpired(json)) return;
        Methods.showDefaultNetError();
    }
}
