/*
 * Applies the reply to a comment post on the UI thread. Error codes -99 and -97 show the
 * net_connect_fails toast and stop there. A reply that passes checkResponse with result 1 raises
 * the current photo's comment count, marks the photo opened and shows a success toast. Any other
 * result shows the failure toast.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class RenrenPhotoActivity$28$1$1 implements Runnable {
    private JsonValue value;
    private INetRequest request;
    private RenrenPhotoActivity$28$1 parent;

    RenrenPhotoActivity$28$1$1(RenrenPhotoActivity$28$1 renrenPhotoActivity$28$1, JsonValue jsonValue, INetRequest iNetRequest) {
        this.parent = renrenPhotoActivity$28$1;
	this.value = jsonValue;
	this.request = iNetRequest;
    }

    @Override
    public void run() {
	InputPublisherFragment.markGalleryOpened();
	// markGalleryOpened has already run, so even an empty or non-object reply leaves that mark
	// set.
	if (this.value == null || !(this.value instanceof JsonObject)) {
	    return;
	}
	JsonObject jsonObject = (JsonObject) this.value;
	int errorCode = (int) jsonObject.getNum("error_code");
	if (errorCode == -99 || errorCode == -97) {
	    Methods.showToast(this.parent.handler.activity.getResources().getString(
		    R.string.net_connect_fails), false);
	    return;
	}
	// A reply that fails checkResponse and has neither listed error code shows no toast here.
	if (Methods.checkResponse(this.request, jsonObject)) {
	    if (((int) jsonObject.getNum("result")) == 1) {
		// A null or empty count list skips the increment but the success toast still shows. The
		// index is read when the reply arrives, so if the user has paged away, the newly current
		// photo's count rises, for example from 3 to 4.
		if (this.parent.handler.activity.picsData.commentCounts != null
			&& this.parent.handler.activity.picsData.commentCounts.size() > 0) {
		    this.parent.handler.activity.picsData.commentCounts.set(this.parent.handler.activity
			    .getCurrentIndex(),
			    Integer.valueOf(this.parent.handler.activity.picsData.commentCounts
				    .get(this.parent.handler.activity
					    .getCurrentIndex())
				    .intValue() + 1));
		}
		InputPublisherFragment.markPhotoOpened();
		Methods.showToast(this.parent.handler.activity.getResources().getString(
			R.string.publisher_comment_success), true);
	    } else {
		Methods.showToast(this.parent.handler.activity.getResources().getString(
			R.string.publisher_comment_failed), true);
	    }
	}
    }
}
