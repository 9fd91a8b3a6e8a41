/*
 * Network callback for the privacy-level request. It uses only JSON object responses, and only
 * while the fragment is active. The work is then handed to the UI thread, because views may only
 * be changed there.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class InputPublisherFragment$14 implements INetResponse {
	final InputPublisherFragment fragment;

	InputPublisherFragment$14(InputPublisherFragment ip) {
		fragment = ip;
	}

	public final void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			final JsonObject jsonResponse = (JsonObject) response;
			if (fragment.isActive())
				fragment.activity.runOnUiThread(new InputPublisherFragment$14$1(this,
						request, jsonResponse));
		}
	}
}
