package com.meltavex.concept.android.network.talk.actions.action;

import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.actions.action.responsable.RoomIqs;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;

/**
 * Room presences: {@code <presence type="invited|quit|kicked|roominfo|info" from="room@muc-domain[/actor]" fname="..">}
 * with the room state in {@code <x>} (as in the room iqs) and the line to show in
 * {@code <status>}.
 */
public final class RoomPresences {

	private RoomPresences() {
	}

	static boolean fromRoom(Presence presence, String type) {
		return type.equals(presence.type) && presence.from != null
				&& presence.from.contains("@" + RoomIqs.MUC_DOMAIN);
	}

	/**
	 * Stores the status text of the presence as an INFO line of its conversation; null without text.
	 */
	public static MessageHistory infoLine(Presence presence) {
		XMPPNode status = presence.getChild("status");
		if (status == null || status.getValue() == null || presence.from == null) {
			return null;
		}
		MessageHistory history = new MessageHistory();
		boolean group = presence.from.contains("@" + RoomIqs.MUC_DOMAIN);
		history.source = group ? MessageSource.GROUP : MessageSource.SINGLE;
		history.sessionId = presence.getFromId();
		if (group) {
			history.room = Room.getRoom(history.sessionId, history.sessionId);
		}
		history.direction = MessageDirection.RECV_FROM_SERVER;
		history.status = MessageStatus.SEND_SUCCESS;
		history.type = MessageType.INFO;
		history.data0 = status.getValue();
		int slash = presence.from.indexOf('/');
		if (slash >= 0) {
			// the member who acted speaks the line, as the sender of a received message does
			history.speaker = Contact.getContact(presence.from.substring(slash + 1), presence.fname, null);
		}
		history.msgKey = 0;
		history.save();
		return history;
	}

	static boolean isMe(String uid) {
		return String.valueOf(TalkManager.INSTANCE.getUserId()).equals(uid);
	}
}
