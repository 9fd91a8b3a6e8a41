package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.CommonGroupFlag;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.query.Delete;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Info;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.network.talk.xmpp.node.Item;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;
import com.meltavex.concept.android.network.talk.xmpp.node.X;

import java.util.ArrayList;
import java.util.List;

/**
 * The room iqs of the chat server. A request is {@code <iq type="get|set" to="room@muc-domain">}
 * with {@code <x xmlns="http://chat.talk.meltavex.com/muc#OP">} (OP = create, invite, kick, quit,
 * info, config); its result carries the room's state in the same x: {@code <room><room-name/></room>},
 * one {@code <item jid="uid@domain" name=".."><portrait>head url</portrait></item>} per member
 * and {@code <info common="0|1" notify="0|1" owner="uid"/>}. The group list is {@code <query xmlns="...#grouplist">} answered with
 * {@code <item id name relationtype/>} per room.
 */
public final class RoomIqs {

	public static final String MUC_DOMAIN = "muc.talk.example";
	public static final String NS = "http://chat.talk.meltavex.com/muc#";

	private RoomIqs() {
	}

	static Iq request(String type, String roomId, String op) {
		Iq iq = new Iq();
		iq.type = type;
		iq.from = TalkManager.INSTANCE.getUserId() + "@" + TalkManager.DOMAIN;
		iq.to = roomId == null ? MUC_DOMAIN : roomId + "@" + MUC_DOMAIN;
		X x = new X();
		x.xmlns = NS + op;
		iq.x = x;
		return iq;
	}

	static Item member(String uid) {
		Item item = new Item();
		item.jid = uid + "@" + TalkManager.DOMAIN;
		item.affiliation = "member";
		item.role = "participant";
		return item;
	}

	/**
	 * The user id of a member entry, whatever form the caller's list holds.
	 */
	static String uidOf(Object member) {
		if (member instanceof Contact) {
			return ((Contact) member).userId;
		}
		return String.valueOf(member);
	}

	static String roomIdOf(Iq iq) {
		String jid = iq.from;
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		return at >= 0 ? jid.substring(0, at) : jid;
	}

	static String localPart(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		return at >= 0 ? jid.substring(0, at) : jid;
	}

	/**
	 * Writes the room state of a result into the database; null when the result names no room.
	 */
	static Room applyRoomState(Iq iq) {
		return applyRoomState(roomIdOf(iq), iq.x);
	}

	/**
	 * Room presences carry the room's state like the iq results; a kicked user's room becomes
	 * invalid.
	 */
	public static Room applyPresence(Presence presence) {
		Room room = applyRoomState(localPart(presence.from), presence.x);
		if (room != null && "kicked".equals(presence.type) && presence.x != null && !presence.x.items.isEmpty()
				&& !room.getContactsIdList().contains(String.valueOf(TalkManager.INSTANCE.getUserId()))) {
			room.isValid = false;
			room.save();
		}
		return room;
	}

	static Room applyRoomState(String roomId, X x) {
		if (roomId == null || roomId.length() == 0 || MUC_DOMAIN.equals(roomId)) {
			return null;
		}
		Room room = Room.getRoom(roomId, roomId);
		if (x == null) {
			return room;
		}
		if (x.room != null && x.room.roomName != null) {
			room.roomName = x.room.roomName;
		}
		applyInfo(room, x.info);
		if (!x.items.isEmpty()) {
			room.save();
			new Delete().from(RoomContactRelation.class).where("room = ?", room).execute();
			for (Object o : x.items) {
				Item item = (Item) o;
				String uid = localPart(item.jid);
				if (uid == null) {
					continue;
				}
				Contact contact = Contact.getContact(uid, item.name, item.portrait == null ? null : item.portrait.getValue());
				new RoomContactRelation(room, contact).save();
			}
			room.groupMemberCount = x.items.size();
		}
		room.isValid = true;
		room.save();
		return room;
	}

	static void applyInfo(Room room, Info info) {
		if (info == null) {
			return;
		}
		String common = info.getAttribute("common");
		if (common != null) {
			room.commonGroup = "1".equals(common) ? CommonGroupFlag.COMMON : CommonGroupFlag.UNCOMMON;
		}
		String owner = info.getAttribute("owner");
		if (owner != null) {
			room.roomOwner = Contact.getContact(owner, null, null);
		}
		String notify = info.getAttribute("notify");
		if (notify != null) {
			room.isSendNotification = "1".equals(notify);
		}
	}

	static void removeMembers(Room room, List<?> uids) {
		if (room == null || room.getId() == null) {
			return;
		}
		for (Object member : uids) {
			Contact contact = Model.load(Contact.class, "userid = ?", uidOf(member));
			if (contact != null) {
				new Delete().from(RoomContactRelation.class).where("room = ? and contact = ?", room, contact)
						.execute();
			}
		}
		room.groupMemberCount = room.getContactsIdList().size();
		room.save();
	}

	static void deleteRoom(String roomId) {
		Room room = Model.load(Room.class, "room_id = ?", roomId);
		if (room != null) {
			new Delete().from(RoomContactRelation.class).where("room = ?", room).execute();
			room.delete();
		}
		new Delete().from(Session.class).where("sid = ? and source = ?", roomId, MessageSource.GROUP).execute();
	}

	static List<String> uids(List<?> members) {
		List<String> uids = new ArrayList<String>();
		for (Object member : members) {
			uids.add(uidOf(member));
		}
		return uids;
	}

	static XMPPNode roomNameNode(String name) {
		com.meltavex.concept.android.network.talk.xmpp.node.Room room = new com.meltavex.concept.android.network.talk.xmpp.node.Room();
		room.roomName = name;
		return room;
	}
}
