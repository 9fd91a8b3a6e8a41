/*
 * Applies the privacy-level response on the UI thread. When the response checks out, privacy_level
 * is stored as fetchState, which moves the forward-box handler out of its unset (-1) branch. If
 * the forward box is already checked, the sound button is made unclickable. Otherwise the response
 * is passed to the session-expiry check.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

class InputPublisherFragment$14$1 implements Runnable {

	private InputPublisherFragment$14 outer;
	private INetRequest request;
	private JsonObject response;

	InputPublisherFragment$14$1(InputPublisherFragment$14 outer, INetRequest request, JsonObject response) {
		this.outer = outer;
		this.request = request;
		this.response = response;
	}

	public void run() {
		if (Methods.checkResponse(request, response)) {
			outer.fragment.fetchState = Integer.valueOf(response.get("privacy_level").toString());
			if (outer.fragment.views.forwardCheck.isChecked())
				outer.fragment.views.soundButton.setClickable(false);
		} else {
			Methods.isSessionExpired(response);
		}
		return;
	}
}
