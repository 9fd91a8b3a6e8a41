/*
 * Handles the server's reply to the getPrivacy query from loadPrivacyState. An accepted JSON
 * object's req_friend_cnf value becomes the fragment's controlState and the check marks are
 * redrawn, and a rejected one shows error_msg as a toast.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class ApplyFriendsControlFragment$2$1 implements Runnable {
	private ApplyFriendsControlFragment$2 owner;
	private JsonValue response;
	private INetRequest request;

	ApplyFriendsControlFragment$2$1(ApplyFriendsControlFragment$2 owner, JsonValue response, INetRequest request)

	{
		this.owner = owner;
		this.response = response;
		this.request = request;
	}

	@Override
	public void run() {
		if (this.response != null && (this.response instanceof JsonObject)) {
			JsonObject jsonObject = (JsonObject) this.response;
			if (Methods.checkResponse(this.request, jsonObject)) {
				// The long is cast to int and stored as is; values other than 3 or 99 are kept but
				// leave both marks unchanged in showControlState.
				this.owner.fragment.controlState = (int) jsonObject
						.getLong("req_friend_cnf");
				this.owner.fragment.showControlState();
			} else {
				Methods.showToast(jsonObject.getString("error_msg"), true);
			}
		}
	}
}
