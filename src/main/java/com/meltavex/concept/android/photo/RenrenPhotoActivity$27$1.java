/*
 * Queue response listener that moves to the UI thread and passes the request and reply to the
 * result runnable; the request model is not passed on.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.utils.json.JsonValue;

class RenrenPhotoActivity$27$1 implements QueueCommend.OnResponseListener {
    private RenrenPhotoActivity$27 parent;

    RenrenPhotoActivity$27$1(RenrenPhotoActivity$27 renrenPhotoActivity$27) {
	this.parent = renrenPhotoActivity$27;
    }

    @Override
    public final void onResponse(BaseRequest baseRequest, JsonValue jsonValue,
	    BaseRequestModel baseRequestModel) {
	this.parent.activity.runOnUiThread(new RenrenPhotoActivity$27$1$1(this, jsonValue, baseRequest));
    }
}
