/*
 * Handles an error answer to a room invite: it hides the loader, re-enables send and toasts the
 * server's error message. There is no pick to roll back here.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.utils.Methods;

class InviteFailTask implements Runnable {
	private InviteSendRequest request;
	private Iq iq;

	InviteFailTask(InviteSendRequest inviteRequest, Iq iq) {
		request = inviteRequest;
		this.iq = iq;
	}

	@Override
	public void run() {
		Methods.traceDetailed(null, "wyf", "onReceiveErrorNode invite room");
		request.fragment.hideFlipperView();
		request.fragment.sendButton.setClickable(true);
		Methods.showToast(iq.getErrorMsg(), true);
	}
}
