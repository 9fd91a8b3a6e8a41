/*
 * Network callback for the privacy request sent by the component. On a successful JSON object
 * response it stores privacy_level in the component's privacy field. When the response shows an
 * expired session, it shows the default network error; other responses are ignored.
 */
package com.meltavex.concept.android.friends.at;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class AtFreqFriendsComponent$1 implements INetResponse {
	private AtFreqFriendsComponent component;
	
	AtFreqFriendsComponent$1(AtFreqFriendsComponent adapter) {
		this.component = adapter;
	}

	@Override
	public final void onResponse(INetRequest restRequest, JsonValue jsonValue) {
		if (jsonValue instanceof JsonObject) {
			final JsonObject response = ((JsonObject) jsonValue);
			if (Methods.checkResponse(restRequest, response)) {
				// The value is turned into text and parsed, so a non-numeric level throws
				// NumberFormatException.
				this.component.privacy = Integer.valueOf(response.getValue("privacy_level").toString());
			} else if (Methods.isSessionExpired(response)) {
				Methods.showDefaultNetError();
			}
		}
	}
}
