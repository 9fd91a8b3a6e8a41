package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

/**
 * Asks for a room's settings (saved to contacts, push) and stores them.
 */
public class GetGroupConfig extends ResponseActionHandler {

	public Room room;

	public static Iq createNode(String roomId) {
		return RoomIqs.request("get", roomId, "config");
	}

	@Override
	public void onSuccess(Iq iq) {
		room = RoomIqs.applyRoomState(iq);
	}
}
