package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

/**
 * Leaves a room; on success the room, its members and its conversation are removed locally.
 */
public class QuitRoom extends ResponseActionHandler {

	public static Iq createNode(String roomId) {
		return RoomIqs.request("set", roomId, "quit");
	}

	@Override
	public void onSuccess(Iq iq) {
		String roomId = RoomIqs.roomIdOf(iq);
		if (roomId != null) {
			RoomIqs.deleteRoom(roomId);
		}
	}
}
