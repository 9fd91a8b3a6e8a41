/*
 * Mirrors LBS groups into the room table as FRESH_MAN_GROUP rows found by groupid, and tracks
 * membership through room–contact relations. The joined flag is set on every upsert and changed by
 * join and leave events only when the uid is this user (or "0" when leaving); getAllJoinedGroup
 * filters on it. A group must first be stored by insertOrUpdateGroupById, because joining, leaving
 * and notification updates do nothing for an unknown group id.
 */
package com.meltavex.concept.android.network.talk.db;

import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.query.Delete;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;

import java.util.List;

/**
 * LBS groups kept as rooms of type FRESH_MAN_GROUP (room id = group id) with their members.
 */
public class LbsGroupDao extends BaseTalkDao {

	/**
	 * Stores the group as the room of its id, creating it when missing, and returns it.
	 */
	public static Room insertOrUpdateGroupById(String groupId, String name, String headUrl, String description,
			int memberCount, int maxMemberCount, int notifyType, int visibleType, String roomId, String groupNumber,
			String ownerId, boolean isSendNotification, String ownerName, int userType, boolean joined,
			double latitude, double longitude, String poiName, int groupType) {
		db();
		// Lookup is by groupid, not room_id, so a group whose room id changes is updated in place
		// instead of duplicated.
		Room room = getLbsGroupById(groupId);
		if (room == null) {
			room = new Room();
		}
		room.groupId = groupId;
		// A null or empty roomId falls back to the group id; for example, group "42" with roomId
		// "" is stored with roomId "42".
		room.roomId = roomId == null || roomId.length() == 0 ? groupId : roomId;
		room.roomName = name;
		room.roomType = RoomType.FRESH_MAN_GROUP;
		room.groupHeadUrl = headUrl;
		room.groupDescription = description;
		room.groupMemberCount = memberCount;
		room.maxMemberCount = maxMemberCount;
		room.notifyType = notifyType;
		room.visibleType = visibleType;
		room.groupNumber = groupNumber;
		room.groupOwnerId = ownerId;
		room.isSendNotification = isSendNotification;
		room.groupOwnerName = ownerName;
		room.userType = userType;
		room.lbsgroupHasJoined = joined;
		room.latitude = latitude;
		room.longitude = longitude;
		room.poiName = poiName;
		room.groupType = groupType;
		// Every field is overwritten on each call, so callers must pass the full current state;
		// isValid is reset to true as well.
		room.isValid = true;
		room.save();
		return room;
	}

	public static Contact insertOrUpdateMemberById(String uid, String name, String headUrl, String university,
			String institution, int gender, int adminFlag, String joinTime) {
		db();
		return Contact.getContact(uid, name, headUrl);
	}

	/**
	 * Records the user as a member of the group; for this user the group counts as joined.
	 */
	public static void JoinNewGroup(String uid, String groupId, boolean joined) {
		Room room = getLbsGroupById(groupId);
		if (room == null) {
			return;
		}
		Contact contact = Contact.getContact(uid, null, null);
		// The relation is saved only when missing, so a repeated join event adds no duplicate
		// member row.
		if (Model.load(RoomContactRelation.class, "room = ? and contact = ?", room, contact) == null) {
			new RoomContactRelation(room, contact).save();
		}
		if (isMe(uid)) {
			room.lbsgroupHasJoined = joined;
			room.save();
		}
	}

	/**
	 * Removes the user from the group; uid "0" or this user's id marks the group as left.
	 */
	public static void LeaveGroup(String uid, String groupId, boolean joined) {
		Room room = getLbsGroupById(groupId);
		if (room == null) {
			return;
		}
		// Unlike joining, leaving loads without creating, so an unknown uid creates no contact row
		// and removes nothing.
		Contact contact = Model.load(Contact.class, "userid = ?", uid);
		if (contact != null) {
			new Delete().from(RoomContactRelation.class).where("room = ? and contact = ?", room, contact).execute();
		}
		if ("0".equals(uid) || isMe(uid)) {
			room.lbsgroupHasJoined = joined;
			room.save();
		}
	}

	/**
	 * The LBS groups the user has joined.
	 */
	public static List<Room> getAllJoinedGroup(String uid) {
		db();
		return new Select().from(Room.class)
				.where("room_type = ? and lbsgroup_has_joined = 1", RoomType.FRESH_MAN_GROUP).execute();
	}

	public static Room getLbsGroupById(String groupId) {
		db();
		return new Select().from(Room.class).where("groupid = ?", groupId).executeSingle();
	}

	public static void updateIsSendNotification(String groupId, boolean isSendNotification) {
		db();
		Room room = getLbsGroupById(groupId);
		if (room != null) {
			room.isSendNotification = isSendNotification;
			room.save();
		}
	}

	private static boolean isMe(String uid) {
		// The user id is compared in its string form, so a null uid never matches.
		return String.valueOf(TalkManager.INSTANCE.getUserId()).equals(uid);
	}
}
