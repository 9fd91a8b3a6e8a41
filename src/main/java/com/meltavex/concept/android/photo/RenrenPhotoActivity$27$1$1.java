/*
 * Applies the reply to the type-1 send on the UI thread. markGalleryOpened always runs, and null
 * or non-object replies are ignored. A reply that fails checkResponse shows the default network
 * error only when the session has expired. A successful reply changes no counts here.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class RenrenPhotoActivity$27$1$1 implements Runnable {
    private JsonValue value;
    private BaseRequest request;
    private RenrenPhotoActivity$27$1 parent;

    RenrenPhotoActivity$27$1$1(RenrenPhotoActivity$27$1 renrenPhotoActivity$27$1, JsonValue jsonValue, BaseRequest baseRequest) {
	this.value = jsonValue;
	this.request = baseRequest;
    }

    @Override
    public void run() {
	InputPublisherFragment.markGalleryOpened();
	if (this.value == null || !(this.value instanceof JsonObject)) {
	    return;
	}
	JsonObject jsonObject = (JsonObject) this.value;
	if (!Methods.checkResponse(this.request, jsonObject)
		&& Methods.isSessionExpired(jsonObject)) {
	    Methods.showDefaultNetError();
	}
    }
}
