/*
 * Builds the invite request for a room and, when the answer arrives, replaces the held room with
 * the stored state it returns.
 */
package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

/**
 * Adds members to a room; the answer carries the room's new member list, which is stored.
 */
public class InviteSomeone extends ResponseActionHandler {

	protected Room room;
	protected ArrayList members;

	public InviteSomeone(Room room, ArrayList members) {
		this.room = room;
		this.members = members;
	}

	public static Iq createInviteNode(String roomId, ArrayList uids) {
		Iq iq = RoomIqs.request("set", roomId, "invite");
		for (Object uid : uids) {
			// Each entry, whatever its type, is turned into a uid by RoomIqs.uidOf.
			iq.x.items.add(RoomIqs.member(RoomIqs.uidOf(uid)));
		}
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
