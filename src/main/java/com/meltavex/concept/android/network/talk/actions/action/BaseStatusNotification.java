/*
 * Turns an unread-count presence into a notification change. canHandle accepts only unread
 * presences that carry a count. handlePresence parses the count and resolves a display name from
 * the presence, the stored room or the stored contact. It then clears or queues a notification
 * through the abstract hooks a subclass supplies.
 */
package com.meltavex.concept.android.network.talk.actions.action;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.actions.action.responsable.RoomIqs;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;

/**
 * Unread counters the server pushes as {@code <presence type="unread" from="peer or room"
 * count="n"/>}: a positive count for a conversation that is not open queues a notification, zero
 * clears it.
 */
public abstract class BaseStatusNotification extends Action {

	/**
	 * Count of the last presence handled.
	 */
	protected int unreadCount;

	public BaseStatusNotification(Class<? extends XMPPNode> nodeClass) {
		super(nodeClass);
	}

	@Override
	public boolean canHandle(XMPPNode node) {
		// The cast holds only when the node class given to the constructor is Presence or a
		// subtype of it.
		Presence presence = (Presence) node;
		return "unread".equals(presence.type) && presence.count != null;
	}

	public void handlePresence(Presence presence) {
		try {
			unreadCount = Integer.parseInt(presence.count);
		} catch (NumberFormatException e) {
			unreadCount = 0;
		}
		String uid = presence.getFromId();
		if (uid == null) {
			return;
		}
		// Whether this is a room or a peer is read from the MUC domain in the sender address, and
		// it picks the source and the table used for the name.
		boolean group = presence.from.contains("@" + RoomIqs.MUC_DOMAIN);
		MessageSource source = group ? MessageSource.GROUP : MessageSource.SINGLE;
		String name = presence.fname;
		// The name sent with the presence wins; without a stored row, the uid itself is shown.
		if (name == null) {
			if (group) {
				Room room = Model.load(Room.class, "room_id = ?", uid);
				name = room == null ? uid : room.roomName;
			} else {
				Contact contact = Model.load(Contact.class, "userid = ?", uid);
				name = contact == null ? uid : contact.userName;
			}
		}
		long id;
		try {
			id = Long.parseLong(uid);
		} catch (NumberFormatException e) {
			return;
		}
		if (unreadCount <= 0) {
			clearNotification((int) id);
		} else if (!isChatActive(id)) {
			queueStatusNotification(source, uid, name, unreadCount, false);
		}
	}

	public abstract void queueStatusNotification(MessageSource source, String uid, String name, int unreadCount,
			boolean notRePublish);

	public abstract void clearNotification(Integer entityId);

	protected abstract boolean isChatActive(long uid);
}
