/*
 * Applies the reply to a share request on the UI thread. markGalleryOpened always runs, and null
 * or non-object replies are ignored. A reply that passes checkResponse marks the photo opened when
 * result is 1 and schedules the share-count increment. A failing reply shows the default network
 * error only when the session has expired.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class RenrenPhotoActivity$26$1$1 implements Runnable {
    private JsonValue value;
    private BaseRequest request;
    private BaseRequestModel model;
    final RenrenPhotoActivity$26$1 parent;

    RenrenPhotoActivity$26$1$1(
	    RenrenPhotoActivity$26$1 renrenPhotoActivity$26$1,
	    JsonValue jsonValue, BaseRequest baseRequest,
	    BaseRequestModel baseRequestModel) {
	this.parent = renrenPhotoActivity$26$1;
	this.value = jsonValue;
	this.request = baseRequest;
	this.model = baseRequestModel;
    }

    @Override
    public void run() {
	InputPublisherFragment.markGalleryOpened();
	if (this.value == null || !(this.value instanceof JsonObject)) {
	    return;
	}
	JsonObject jsonObject = (JsonObject) this.value;
	if (Methods.checkResponse(this.request, jsonObject)) {
	    // Result is read only after checkResponse passes. Any value other than 1 skips
	    // markPhotoOpened but still lets the count rise.
	    if (((int) jsonObject.getNum("result")) == 1) {
		InputPublisherFragment.markPhotoOpened();
	    }
	    // Other models always raise the count. A ShareRequestModel raises it unless
	    // getSourceType returns 1.
	    if (!(this.model instanceof ShareRequestModel)
		    || ((ShareRequestModel) this.model)
			    .getSourceType() != 1) {
		// The runnable is posted on the UI thread, where runOnUiThread runs it at once.
		this.parent.parent.activity.runOnUiThread(new RenrenPhotoActivity$26$1$1$1(
			this));
	    }
	    return;
	}
	if (Methods.isSessionExpired(jsonObject)) {
	    Methods.showDefaultNetError();
	}
    }
}
