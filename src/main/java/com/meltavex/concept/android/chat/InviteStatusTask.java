/*
 * Reports an invite whose delivery status reached 3 or 5: it hides the loader, re-enables send and
 * shows the generic send-failed toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class InviteStatusTask implements Runnable {
	private InviteResponse response;

	InviteStatusTask(InviteResponse response) {
		this.response = response;
	}

	@Override
	public void run() {
		response.fragment.hideFlipperView();
		response.fragment.sendButton.setClickable(true);
		Methods.showToastRes(R.string.chatmessageactivity_send_failed, true);
	}
}
