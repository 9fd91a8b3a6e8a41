/*
 * Response callback for the unfollow request: it hands the raw reply to the network framework,
 * which calls the handler's success, error and finish methods.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.NetworkHandleFramework;
import com.meltavex.concept.utils.json.JsonValue;

class PublicAccountFocusFragment$12 implements INetResponse {
	final PublicAccountFocusFragment fragment;

	PublicAccountFocusFragment$12(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		NetworkHandleFramework.handleResponse(request, response,
				new PublicAccountFocusFragment$12$1(this));
	}
}
