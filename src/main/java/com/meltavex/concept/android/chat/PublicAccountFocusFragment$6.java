/*
 * Response callback for the follow request that followAccount sends; the network framework passes
 * the parsed reply to $6$1.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.NetworkHandleFramework;
import com.meltavex.concept.utils.json.JsonValue;

class PublicAccountFocusFragment$6 implements INetResponse {
	final PublicAccountFocusFragment fragment;

    PublicAccountFocusFragment$6(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		NetworkHandleFramework.handleResponse(request, response,
				new PublicAccountFocusFragment$6$1(this));
	}
}
