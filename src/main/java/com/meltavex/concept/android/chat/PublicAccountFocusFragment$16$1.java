package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.utils.Methods;

/**
 * Runs on mainHandler once the room is created: calls the hideFlipperView override, then sends
 * the card to the new room.
 */
class PublicAccountFocusFragment$16$1 implements Runnable {
	private PublicAccountFocusFragment$16 outer;
	private Room room;

	PublicAccountFocusFragment$16$1(PublicAccountFocusFragment$16 outer,
			Room room) {
		this.outer = outer;
		this.room = room;
	}

	@Override
	public void run() {
		Methods.traceDetailed(null, "jdoe",
				"onProcessNode create room");
		this.outer.fragment.hideFlipperView();
		Methods.traceDetailed(null, "jdoe",
				"create room return name " + this.room.roomName);
		// Uses the account fields last set by the share receiver.
		this.outer.fragment.sendCardToRoom(this.outer.fragment.accountUid,
				this.outer.fragment.accountName, this.outer.fragment.headUrl,
				this.outer.fragment.accountIntro, this.room);
	}
}
