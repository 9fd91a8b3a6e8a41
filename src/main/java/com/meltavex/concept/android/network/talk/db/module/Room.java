/*
 * Room rows back both discussion groups and LBS groups. getRoomAndIsNew is the get-or-create path,
 * and it saves a new row at once so the row has an id before member relations point at it. Members
 * live in RoomContactRelation rows keyed by the room and are read back by getContactsIdList.
 * sendQueryRoomInfo asks the server for a refresh, and QueryRoomInfo writes the answer back.
 */
package com.meltavex.concept.android.network.talk.db.module;

import android.util.Pair;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.concept.android.network.talk.db.CommonGroupFlag;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Table;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * A group conversation: a discussion group of the chat server or an LBS group (whose roomId is
 * its groupId).
 */
@Table("room")
public class Room extends Model {

	@Column(value = "room_id", notNull = true)
	public String roomId;

	@Column("room_name")
	public String roomName;

	@Column("room_type")
	public RoomType roomType = RoomType.DISCUESSION_GROUP;

	@Column("groupid")
	public String groupId;

	@Column("groupmembercount")
	public int groupMemberCount;

	@Column("maxmembercount")
	public int maxMemberCount;

	@Column("groupownerid")
	public String groupOwnerId;

	/**
	 * Creator of a discussion group.
	 */
	@Column("room_owner")
	public Contact roomOwner;

	@Column("groupownername")
	public String groupOwnerName;

	@Column("groupheadurl")
	public String groupHeadUrl;

	@Column("groupdescription")
	public String groupDescription;

	@Column("groupnumber")
	public String groupNumber;

	@Column("grouptype")
	public int groupType;

	@Column("latitude")
	public double latitude;

	@Column("longitude")
	public double longitude;

	@Column("poiname")
	public String poiName;

	@Column("notifytype")
	public int notifyType;

	@Column("visibletype")
	public int visibleType;

	@Column("usertype")
	public Integer userType;

	/**
	 * Mirrors the server's "1"/"0" flag; new rooms start UNCOMMON until the group list or room
	 * info says otherwise.
	 */
	@Column("common_group")
	public CommonGroupFlag commonGroup = CommonGroupFlag.UNCOMMON;

	@Column("lbsgroup_has_joined")
	public boolean lbsgroupHasJoined;

	@Column("is_send_notification")
	public boolean isSendNotification = true;

	@Column("unread_count")
	public Integer unreadCount = 0;

	/**
	 * Cleared when this user is kicked; the discussion-group queries return only rooms where it is
	 * true.
	 */
	@Column("is_valid")
	public boolean isValid = true;

	/**
	 * The stored room of this id, created with the default name when missing.
	 */
	public static Room getRoom(String roomId, String defaultName) {
		return getRoomAndIsNew(roomId, defaultName).first;
	}

	public static Pair<Room, Boolean> getRoomAndIsNew(String roomId, String defaultName) {
		// Lookup is by room_id alone, so any two rooms with the same id, whatever their type,
		// share one row.
		Room room = load(Room.class, "room_id = ?", roomId);
		if (room != null) {
			return Pair.create(room, Boolean.FALSE);
		}
		room = new Room();
		room.roomId = roomId;
		room.roomName = defaultName;
		// Saved immediately so the row has an id; without one, relation inserts and
		// getContactsIdList would see an unsaved room.
		room.save();
		return Pair.create(room, Boolean.TRUE);
	}

	/**
	 * Asks the chat server for the room's name and members; the answer updates the database.
	 */
	public static void sendQueryRoomInfo(String roomId) {
		// A fresh handler per request, so its room field holds only this request's answer.
		new ResponsableNodeMessage(QueryRoomInfo.createNode(roomId), new QueryRoomInfo()).send();
	}

	/**
	 * User ids of the stored members.
	 */
	public List<String> getContactsIdList() {
		List<String> ids = new ArrayList<String>();
		// An unsaved room can't be matched in the relation table, so it reports no members without
		// querying.
		if (getId() == null) {
			return ids;
		}
		for (RoomContactRelation relation : new Select().from(RoomContactRelation.class)
				.where("room = ?", this).execute()) {
			if (relation.contact != null) {
				ids.add(relation.contact.userId);
			}
		}
		return ids;
	}

	@Override
	public Room clone() {
		try {
			return (Room) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "Room[" + roomId + ", " + roomName + ", " + roomType + ", group " + groupId + ", members "
				+ groupMemberCount + "/" + maxMemberCount + "]";
	}
}
