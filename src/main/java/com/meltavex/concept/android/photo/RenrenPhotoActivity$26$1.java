/*
 * Queue response listener for the share request. It moves to the UI thread and passes the request,
 * the reply and the request model to the runnable that applies the result.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * The listener may be called off the UI thread, so it does no view work itself.
 */
class RenrenPhotoActivity$26$1 implements QueueCommend.OnResponseListener{
    final RenrenPhotoActivity$26 parent;

    RenrenPhotoActivity$26$1(RenrenPhotoActivity$26 renrenPhotoActivity$26) {
	this.parent = renrenPhotoActivity$26;
    }

    @Override
    public final void onResponse(BaseRequest baseRequest, JsonValue jsonValue,
	    BaseRequestModel baseRequestModel) {
	this.parent.activity.runOnUiThread(new RenrenPhotoActivity$26$1$1(this,
		jsonValue, baseRequest, baseRequestModel));
    }
}
