/*
 * Shows the outcome of an album comment request on the UI thread. It reports no permission,
 * success or failure with toasts. On success it also installs a fresh publisher mode.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class PhotosNew$27$1
implements Runnable {
    private PhotosNew$27 callback;
    private JsonValue response;
    /**
     * response and request are the values passed to PhotosNew$27.onResponse.
     */
    private INetRequest request;

    PhotosNew$27$1(PhotosNew$27 callback, JsonValue response, INetRequest request) {
        this.callback = callback;
        this.response = response;
        this.request = request;
    }

    @Override
    public void run() {
        // A null or non-object response shows nothing.
        if (this.response == null) return;
        if (!(this.response instanceof JsonObject)) return;
        JsonObject json = (JsonObject)this.response;
        // error_code 200 is tested before checkResponse, shows the no-permission toast, and stops.
        if ((int)json.getNum("error_code") == 200) {
            Methods.showToast(this.callback.owner.getResources().getString(R.string.photonew_comment_no_permission), false);
            return;
        }
        // A response failing checkResponse returns without a toast here.
        if (!Methods.checkResponse(this.request, json)) return;
        // On result 1 the comment target id goes up by one, and a publisher mode from createPublisherMode
        // is installed and enabled.
        if ((int)json.getNum("result") == 1) {
            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.publisher_comment_success), false);
            PhotosNew owner = this.callback.owner;
            owner.commentTargetId = 1 + owner.commentTargetId;
            this.callback.owner.publisherMode = this.callback.owner.createPublisherMode();
            this.callback.owner.miniPublisher.setMiniPublisherMode(this.callback.owner.publisherMode);
            this.callback.owner.miniPublisher.setMiniPublisherEnabled(true);
            return;
        }
        // A checked response whose result is not 1 shows the comment-failed toast.
        Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.publisher_comment_failed), false);
    }
}
