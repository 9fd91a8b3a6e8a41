/*
 * Network callback whose successful reply carries an album_id. On success it stores the id in
 * picsData and requests the photo list with the current user, photo id and password, handing the
 * result to detailCallback. Error code 20001 finishes the activity after one second, and other
 * errors go to handleErrorResponse.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class RenrenPhotoActivity$21
implements INetResponse {
final RenrenPhotoActivity activity;

RenrenPhotoActivity$21(RenrenPhotoActivity renrenPhotoActivity) {
    this.activity = renrenPhotoActivity;
}

@Override
public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
    // Replies that are not JSON objects are ignored and leave the viewer unchanged.
    if (jsonValue instanceof JsonObject) {
	JsonObject jsonObject = (JsonObject)jsonValue;
	int errorCode = (int)jsonObject.getNum("error_code");
	if (Methods.checkResponse(iNetRequest, jsonObject)) {
	    this.activity.picsData.albumId = jsonObject.getNum("album_id");
	    ServiceProvider.requestPhotos(this.activity.picsData.userId, this.activity.picsData.photoId, this.activity.picsData.password, 33, false, this.activity.detailCallback, true);
	    return;
	}
	// The 1000 ms delay goes through uiHandler, so the finish runs on that handler's thread.
	if (errorCode == 20001) {
	    this.activity.uiHandler.postDelayed(new RenrenPhotoActivity$21$1(this), 1000);
	    return;
	}
	RenrenPhotoActivity.handleErrorResponse(this.activity, jsonObject);
    }
}
}
