/*
 * Handles a shared-friends reply that failed its response check, on the UI thread. If the reply
 * signals an expired session, the default error view is shown. Otherwise the server's error_msg
 * text is shown as a toast.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

class SharedFriendsFragment$GetSharedFriendsINetResponse$2 implements Runnable {
	SharedFriendsFragment$GetSharedFriendsINetResponse$2(SharedFriendsFragment$GetSharedFriendsINetResponse response, JsonObject rsp, String errorMessage) {
		this.response = response;
		this.rsp = rsp;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		// The raw reply object is kept so the session state can be read here, on the UI thread.
		if (Methods.isSessionExpired(rsp)) {
			response.fragment.emptyErrorView.showDefaultError();
		} else {
			Methods.showToast(errorMessage, false);
		}
		if (response.fragment.refreshing == false) {
			Methods.isSessionExpired(rsp);
		}
	}

	private SharedFriendsFragment$GetSharedFriendsINetResponse response;
	private JsonObject rsp;
	private String errorMessage;
}
