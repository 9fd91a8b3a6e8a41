/*
 * Handles the reply to a cover request. If the reply passes checkResponse, it rebuilds coverModel
 * from the JSON, clears the cover view's selected state and sends message 10 to uiHandler.
 * Otherwise it shows the server's error_msg when a body exists and sends message 9.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.profile.CoverModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupFeedFragment$23 implements INetResponse {

	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$23(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		final JsonObject object = (JsonObject) response;
		if (Methods.checkResponse(request, object)) {
			fragment.coverModel = new CoverModel(object);
			String message = fragment.coverModel.toString() + "in  uploadCover";
			fragment.coverView.setSelectedCover(false);
			fragment.uiHandler.sendEmptyMessage(10);
		} else {
			// The null check guards only the toast; message 9 is sent even when no body came back.
			if (object != null) {
				Methods.showToast(object.getString("error_msg"), false);
			}
			fragment.uiHandler.sendEmptyMessage(9);
		}
	}
}
