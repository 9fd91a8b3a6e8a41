/*
 * Runs on the main handler when room creation returns an error node. It undoes the contact-mode
 * pick, hides the loader, re-enables the send button and shows the server's error text.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.utils.Methods;

class CreateRoomFailTask implements Runnable {
	private CreateRoomRequest request;
	private Iq iq;

	CreateRoomFailTask(CreateRoomRequest contentFragment, Iq iq) {
		this.request = contentFragment;
		this.iq = iq;
	}

	@Override
	public void run() {
		Methods.traceDetailed(null, "wyf", "onReceiveErrorNode create room");
		// In contact mode (3), SendButtonClickListener appended the partner just before
		// createRoom; removing the partner here keeps a retry from adding them twice.
		if (request.fragment.mActionType == 3) {
			request.fragment.selectedIds.remove(Long.valueOf(Long
					.parseLong(request.fragment.mContact.userId)));
			ChatContactContentFragment.removeContactById(
					request.fragment.selectedContacts,
					request.fragment.mContact.userId);
		}
		request.fragment.hideFlipperView();
		request.fragment.sendButton.setClickable(true);
		Methods.showToast(iq.getErrorMsg(), true);
	}
}
