/*
 * Sends the room-creation node with CreateRoomRequest as its action handler and watches its
 * delivery status. Statuses 3 and 5 post CreateRoomStatusTask, which rolls back and reports a send
 * failure; every other status is ignored.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class CreateRoomResponse extends ResponsableNodeMessage {
	final ChatContactContentFragment fragment;

	CreateRoomResponse(
			ChatContactContentFragment chatContactContentFragment,
			Iq iq, ResponseActionHandler actionHandler) {
		super(iq, actionHandler);
		this.fragment = chatContactContentFragment;
	}

	@Override
	public void onStatusChanged(int statusId) {
		switch (statusId) {
		case 5:
		case 3:
			ChatContactContentFragment.mainHandler.post(new CreateRoomStatusTask(this));
			return;
		}
	}
}
