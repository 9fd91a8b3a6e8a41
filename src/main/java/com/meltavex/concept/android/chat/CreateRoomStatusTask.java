/*
 * Failure path for a room-creation message whose status reached 3 or 5. It does the same
 * contact-mode rollback as CreateRoomFailTask, hides the loader, re-enables send and shows a
 * generic send-failed toast instead of a server message.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class CreateRoomStatusTask implements Runnable {
	private CreateRoomResponse response;

	CreateRoomStatusTask(CreateRoomResponse createRoomResponse) {
		response = createRoomResponse;
	}

	@Override
	public void run() {
		if (response.fragment.mActionType == 3) {
			response.fragment.selectedIds.remove(Long
					.valueOf(Long.parseLong(response.fragment.mContact.userId)));
			ChatContactContentFragment.removeContactById(
					response.fragment.selectedContacts,
					response.fragment.mContact.userId);
		}
		response.fragment.hideFlipperView();
		response.fragment.sendButton.setClickable(true);
		Methods.showToastRes(R.string.chatmessageactivity_send_failed, true);
	}
}
