/*
 * Handles the server reply to the name update. If the JSON object passes checkResponse and carries
 * code 1 with summary SUCCESS, it notifies the static listener, queues the local database write,
 * shows a toast, hides the keyboard, and posts the broadcast and goBack. Any other reply only
 * shows a toast. Whatever the reply, it ends by posting the task that hides the loading view.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupEditNameFragment$3 implements INetResponse {

	final LbsGroupEditNameFragment fragment;

	LbsGroupEditNameFragment$3(LbsGroupEditNameFragment fragment) {
			this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
		if (jsonValue instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) jsonValue;
			if (com.meltavex.concept.android.utils.Methods.checkResponse(iNetRequest, jsonObject)) {
				fragment.resultCode = (int) jsonObject.getNum("code");
				fragment.resultSummary = jsonObject.getString("summary");
				// The code and the exact string SUCCESS must both match. Code 1 with another
				// summary is shown as a toast.
				if (fragment.resultCode == 1	&& fragment.resultSummary.equals("SUCCESS")) {
					if (LbsGroupEditNameFragment.nameEditListener != null) {
						LbsGroupEditNameFragment.nameEditListener.onNameChanged(fragment.groupName);
					}
					DBEvent.sendDbRequest(new LbsGroupEditNameFragment$3$1(this));
					com.meltavex.concept.android.utils.Methods.showToast(fragment.getResources2().getString(R.string.group_name_changed),false);
					Methods.hideSoftInput(fragment.rootView);
					fragment.runOnUiThread2(new LbsGroupEditNameFragment$3$2(this));
				} else {
					com.meltavex.concept.android.utils.Methods.showToast(fragment.resultSummary, false);
				}
			} else {
				int errorCode = (int) jsonObject.getNum("error_code");
				String errorMsg = jsonObject.getString("error_msg");
				// Codes -97 and -99 show the localized timeout text. Any other code shows
				// error_msg from the reply.
				if (errorCode == -97 || errorCode == -99) {
					com.meltavex.concept.android.utils.Methods.showToast(fragment.getResources2().getString(R.string.timeout), false);
				} else {
					com.meltavex.concept.android.utils.Methods.showToast(errorMsg, false);
				}
			}
		}

		// Also reached when the reply is not a JSON object, so the loading view is hidden on every
		// path.
		fragment.runOnUiThread2(new LbsGroupEditNameFragment$4(fragment));
	}
}
