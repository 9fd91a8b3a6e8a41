/*
 * Response callback for the fan check made when the page opens with full account details; the
 * network framework passes the parsed reply to $5$1.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.NetworkHandleFramework;
import com.meltavex.concept.utils.json.JsonValue;

class PublicAccountFocusFragment$5 implements INetResponse {
	final PublicAccountFocusFragment fragment;

    PublicAccountFocusFragment$5(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		NetworkHandleFramework.handleResponse(request, response,
				new PublicAccountFocusFragment$5$1(this));
	}
}
