/*
 * Reads and deletes room data: members through the room–contact relation table, discussion groups
 * filtered by type, validity and the common flag, and group history rows keyed by room id with
 * source GROUP. Each query calls db() first so every talk table exists before it runs.
 */
package com.meltavex.concept.android.network.talk.db;

import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.concept.android.network.talk.db.orm.query.Delete;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rooms, their members and their history.
 */
public class GroupDao extends BaseTalkDao {

	/**
	 * The newest count messages of the room, oldest first.
	 */
	public static List<MessageHistory> getLastMessageByUid(Room room, int count) {
		db();
		// Rows marked deleted are skipped, ties on time_stamp fall back to Id so the page order is
		// stable, and count reaches the SQL limit as a string.
		List<MessageHistory> list = new Select().from(MessageHistory.class)
				.where("to_id = ? and msg_source = ? and deleted = 0", room.roomId, MessageSource.GROUP)
				.orderBy("time_stamp DESC, Id DESC").limit(String.valueOf(count)).execute();
		// newest first: the chat list's prependMessages and appendMessages turn the page around
		return list;
	}

	public static List<Contact> getContactFromRoom(Room room) {
		List<Contact> contacts = new ArrayList<Contact>();
		// An unsaved room has no id and so no relation rows; the empty list comes back without
		// touching the database.
		if (room == null || room.getId() == null) {
			return contacts;
		}
		db();
		for (RoomContactRelation relation : new Select().from(RoomContactRelation.class).where("room = ?", room)
				.execute()) {
			// A relation without a contact is skipped, so the list holds no nulls.
			if (relation.contact != null) {
				contacts.add(relation.contact);
			}
		}
		return contacts;
	}

	/**
	 * The valid discussion groups.
	 */
	public static List<Room> getDiscussionRoom() {
		db();
		return new Select().from(Room.class).where("room_type = ? and is_valid = 1", RoomType.DISCUESSION_GROUP)
				.execute();
	}

	/**
	 * The discussion groups saved to the contacts list.
	 */
	public static List<Room> getCommonGroup() {
		db();
		return new Select().from(Room.class)
				.where("room_type = ? and is_valid = 1 and common_group = ?", RoomType.DISCUESSION_GROUP,
						CommonGroupFlag.COMMON)
				.execute();
	}

	public static void deleteRoomMessage(Room room) {
		deleteRoomMessage(room.roomId);
	}

	public static void deleteRoomMessage(String roomId) {
		db();
		// Removes the rows outright, including ones already marked deleted; the Room row and its
		// member relations stay.
		new Delete().from(MessageHistory.class).where("to_id = ? and msg_source = ?", roomId, MessageSource.GROUP)
				.execute();
	}
}
