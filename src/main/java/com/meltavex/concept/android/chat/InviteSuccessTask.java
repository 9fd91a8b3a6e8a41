/*
 * After a successful invite it clears both selection lists and goes back one screen, rather than
 * finishing the activity as room creation does.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.utils.Methods;

class InviteSuccessTask implements Runnable {
	private InviteSendRequest request;

	InviteSuccessTask(InviteSendRequest sendRequest) {
		request = sendRequest;
	}

	@Override
	public void run() {
		Methods.traceDetailed(null, "wyf", "onProcessNode invite room");
		request.fragment.hideFlipperView();
		request.fragment.selectedIds.clear();
		request.fragment.selectedContacts.clear();
		request.fragment.activity.goBack();
	}
}
