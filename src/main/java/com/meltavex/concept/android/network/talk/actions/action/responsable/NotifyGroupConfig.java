/*
 * Builds the two kinds of config request, a common-group flag or a new name, and on success
 * replaces the held room with the stored state from the answer.
 */
package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.db.CommonGroupFlag;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.node.Info;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

/**
 * Changes a room's settings or name; the server answers with the room's new state, which is stored.
 */
public class NotifyGroupConfig extends ResponseActionHandler {

	public Room room;

	public NotifyGroupConfig(Room room) {
		this.room = room;
	}

	public static Iq createNode(String roomId, CommonGroupFlag flag) {
		Iq iq = RoomIqs.request("set", roomId, "config");
		Info info = new Info();
		// The flag travels as the "common" attribute of an info child of x, apart from the room
		// node used for renaming.
		info.setAttribute("common", flag.getValue());
		iq.x.info = info;
		return iq;
	}

	public static Iq createConfigNode(String roomId, String newName) {
		Iq iq = RoomIqs.request("set", roomId, "config");
		com.meltavex.concept.android.network.talk.xmpp.node.Room node = new com.meltavex.concept.android.network.talk.xmpp.node.Room();
		node.roomName = newName;
		// Only the name is set, so this request sends no info child.
		iq.x.room = node;
		return iq;
	}

	@Override
	public void onSuccess(Iq iq) {
		Room updated = RoomIqs.applyRoomState(iq);
		// If the answer holds no room state, the room given to the constructor is kept.
		if (updated != null) {
			room = updated;
		}
	}
}
