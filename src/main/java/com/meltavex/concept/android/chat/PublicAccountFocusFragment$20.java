/*
 * Response callback for the push-setting query in syncFollowState. Unlike the other callbacks it
 * uses handleResponseWithCheck, with false as the last argument, and hands the reply to $20$1.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.NetworkHandleFramework;
import com.meltavex.concept.utils.json.JsonValue;

class PublicAccountFocusFragment$20 implements INetResponse {
	final PublicAccountFocusFragment fragment;

	PublicAccountFocusFragment$20(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		NetworkHandleFramework.handleResponseWithCheck(request, response,
				new PublicAccountFocusFragment$20$1(this), false);
	}
}
