/*
 * Handles the server's reply to the privacy update sent by ApplyFriendsControlFragment.loadData. A
 * JSON object accepted by Methods.checkResponse with result 1 redraws the fragment's check marks,
 * and a rejected one shows its error_msg as a toast.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class ApplyFriendsControlFragment$1$1 implements Runnable {
	private ApplyFriendsControlFragment$1 owner;
	private JsonValue response;
	private INetRequest request;

	ApplyFriendsControlFragment$1$1(ApplyFriendsControlFragment$1 owner, JsonValue response, INetRequest request)

	{
		this.owner = owner;
		this.response = response;
		this.request = request;
	}

	@Override
	public void run() {
		// A null or non-object reply is dropped without any message.
		if (this.response != null && (this.response instanceof JsonObject)) {
			JsonObject jsonObject = (JsonObject) this.response;
			if (Methods.checkResponse(this.request, jsonObject)) {
				// controlState was already changed by onClick, so this redraw shows the tapped
				// option; any other result leaves the marks unchanged.
				if ((int) jsonObject.getLong("result") == 1) {
					this.owner.fragment.showControlState();
				}
			} else {
				Methods.showToast(jsonObject.getString("error_msg"), true);
			}
		}
	}
}
