/*
 * Runs on the main handler after a room is created. It opens the new group chat, clears the
 * selection and closes this screen.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.utils.Methods;

class CreateRoomSuccessTask implements Runnable {
	private CreateRoomRequest request;
	private Room room;

	CreateRoomSuccessTask(CreateRoomRequest createRoomRequest, Room room) {
		this.request = createRoomRequest;
		this.room = room;
	}

	@Override
	public void run() {
		Methods.traceDetailed(null, "wyf", "onProcessNode create room");
		request.fragment.hideFlipperView();
		Methods.traceDetailed(null, "wyf", "create room return name " + room.roomName);
		// Only forward mode (4) with a message carries that message into the new chat; every other
		// mode opens a normal chat. roomId is parsed with Long.parseLong.
		if (request.fragment.mActionType == 4 && request.fragment.forwardMessage != null) {
			ChatContentFragment.startChat(request.fragment.activity, Long
					.parseLong(room.roomId),
					room.roomName, MessageSource.GROUP, ChatAction.FORWARD_MESSAGE, request.fragment.forwardMessage);
		} else {
			ChatContentFragment.startChat(request.fragment.activity, Long
					.parseLong(room.roomId),
					room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
		}
		request.fragment.selectedContacts.clear();
		request.fragment.selectedIds.clear();
		request.fragment.refreshViews();
		// Broadcasts a finish action distinct from the picker's own FINISH_SELF_ACTION, then
		// finishes this activity.
		request.fragment.activity.sendBroadcast(new Intent(
				"setting_finish_self_action"));
		request.fragment.activity.finish();
	}
}
