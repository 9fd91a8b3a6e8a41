/*
 * Builds the kick request for a room and, on success, removes the members locally from the held
 * room.
 */
package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

import java.util.List;

/**
 * Removes members from a room; on success they are removed locally too.
 */
public class KickSomeone extends ResponseActionHandler {

	protected Room room;
	protected List uids;

	public KickSomeone(Room room, List uids) {
		this.room = room;
		this.uids = uids;
	}

	public static Iq createNode(String roomId, List uids) {
		Iq iq = RoomIqs.request("set", roomId, "kick");
		for (Object uid : uids) {
			// Each entry, whatever its type, is turned into a uid by RoomIqs.uidOf.
			iq.x.items.add(RoomIqs.member(RoomIqs.uidOf(uid)));
		}
		return iq;
	}

	@Override
	public void onSuccess(Iq iq) {
		// Removal uses the uid list given at construction, not anything in the answer.
		RoomIqs.removeMembers(room, uids);
	}
}
