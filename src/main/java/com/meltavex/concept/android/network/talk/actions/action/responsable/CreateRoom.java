/*
 * Builds the create request from a list of members and, once the answer arrives, stores the
 * returned room marked as a discussion group in both public fields.
 */
package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

import java.util.List;

/**
 * Creates a discussion group with the given contacts; the answer (from the new room's address)
 * carries its name and members, stored as {@link #room}.
 */
public class CreateRoom extends ResponseActionHandler {

	/**
	 * Elements may be Contact objects or any value that RoomIqs.uidOf can turn into a uid.
	 */
	protected final List contacts;

	/**
	 * The created room, once the answer arrived.
	 */
	public Room room;

	/**
	 * Same as {@link #room}.
	 */
	public Room createdRoom;

	public CreateRoom(List contacts) {
		this.contacts = contacts;
	}

	public static Iq createRoomNode(List contacts) {
		// The request carries no room id because the room does not exist yet.
		Iq iq = RoomIqs.request("set", null, "create");
		StringBuilder name = new StringBuilder();
		for (Object member : contacts) {
			iq.x.items.add(RoomIqs.member(RoomIqs.uidOf(member)));
			// The length is checked before a name is appended, so the name can pass 40 characters.
			// With names of 21 and 15 characters the text is 38 long after the second, and a third
			// name is still added.
			if (member instanceof Contact && ((Contact) member).userName != null && name.length() < 40) {
				if (name.length() > 0) {
					name.append(", ");
				}
				name.append(((Contact) member).userName);
			}
		}
		// When no member has a user name, no room node is sent.
		if (name.length() > 0) {
			com.meltavex.concept.android.network.talk.xmpp.node.Room node = new com.meltavex.concept.android.network.talk.xmpp.node.Room();
			node.roomName = name.toString();
			iq.x.room = node;
		}
		return iq;
	}

	public static Iq createRequest(List contacts) {
		return createRoomNode(contacts);
	}

	public static Iq buildRequest(List contacts) {
		return createRoomNode(contacts);
	}

	@Override
	public void onSuccess(Iq iq) {
		Room created = RoomIqs.applyRoomState(iq);
		if (created != null) {
			// The type is set after applyRoomState and the room is saved again so the type is
			// stored too.
			created.roomType = RoomType.DISCUESSION_GROUP;
			created.save();
		}
		// Both fields become null when the answer holds no room state.
		room = created;
		createdRoom = created;
	}
}
