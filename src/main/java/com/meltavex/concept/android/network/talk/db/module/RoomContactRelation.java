/*
 * Row of the room_contact table that ties one Room to one Contact; TalkDatabase stores each by its
 * Id and loads it back as a whole Model.
 */
package com.meltavex.concept.android.network.talk.db.module;

import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Table;

/**
 * Membership of a contact in a room.
 */
@Table("room_contact")
public class RoomContactRelation extends Model {

	@Column(value = "room", notNull = true)
	public Room room;

	@Column(value = "contact", notNull = true)
	public Contact contact;

	/**
	 * Select builds rows through this constructor.
	 */
	public RoomContactRelation() {
	}

	public RoomContactRelation(Room room, Contact contact) {
		this.room = room;
		this.contact = contact;
	}
}
