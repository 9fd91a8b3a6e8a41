/*
 * Network callback for the unfollow request: it casts the response to JsonObject and posts the
 * handling to the application's shared handler. The toasts and the fragment update therefore run
 * on that handler's thread. A response that is not a JsonObject fails the cast here, before
 * anything is posted.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class PublicAccountFocusCancelFragment$3 implements INetResponse {
	final PublicAccountFocusCancelFragment fragment;
	
	PublicAccountFocusCancelFragment$3(PublicAccountFocusCancelFragment publicaccountfocuscancelfragment) {
		this.fragment = publicaccountfocuscancelfragment;
	}

	@Override
	public final void onResponse(final INetRequest req, final JsonValue response) {
		final JsonObject comments = (JsonObject) response;
		RenrenApplication.getHandler().post(new PublicAccountFocusCancelFragment$3$1(this, req, comments));
	}
}
