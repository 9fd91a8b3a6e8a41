/*
 * Response callback for the account-detail request started after a status check; the network
 * framework passes the parsed reply to the handler in $14$1.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.NetworkHandleFramework;
import com.meltavex.concept.utils.json.JsonValue;

class PublicAccountFocusFragment$14 implements INetResponse {
	final PublicAccountFocusFragment fragment;

	PublicAccountFocusFragment$14(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		NetworkHandleFramework.handleResponse(request, response,
				new PublicAccountFocusFragment$14$1(this));
	}
}
