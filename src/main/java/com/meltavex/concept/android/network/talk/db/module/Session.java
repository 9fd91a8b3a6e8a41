package com.meltavex.concept.android.network.talk.db.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.ContactType;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Table;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;
import com.meltavex.concept.android.network.talk.db.orm.util.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the conversation list: the peer or room, its display name and avatars, and the last
 * message. Kept up to date by MessageHistory.onAfterSave through {@link #updateSession}.
 */
@Table("session")
public class Session extends Model {

	/**
	 * Broadcast after the sessions were re-derived ({@link #reloadAll()}).
	 */
	public static final String ACTION_SESSIONS_RELOADED = "update_chat_session_list";

	@Column(value = "sid", notNull = true)
	public String sid;

	@Column(value = "source", notNull = true)
	public MessageSource source;

	@Column("name")
	public String name;

	@Column("contact_type")
	public ContactType contactType;

	@Column("room_type")
	public RoomType roomType;

	@Column("last_msg_type")
	public MessageType lastMsgType;

	@Column("last_msg_text")
	public String lastMsgText;

	@Column("last_msg_time")
	public long lastMsgTime;

	@Column("head_urls")
	public String headUrlsText;

	/**
	 * Avatar URLs: the peer's, or up to four members' for a room.
	 */
	public ArrayList<String> headUrls = new ArrayList<String>();

	@Override
	public void onQueryFinish() {
		super.onQueryFinish();
		headUrls = ReflectionUtils.getArrayListFromString(headUrlsText);
	}

	@Override
	public void onBeginSave(boolean isInsert) {
		super.onBeginSave(isInsert);
		headUrlsText = ReflectionUtils.getStringFromArrayList(headUrls);
	}

	/**
	 * All conversations, newest first.
	 */
	public static List<Session> getSessionList() {
		return new Select().from(Session.class).orderBy("last_msg_time DESC").execute();
	}

	/**
	 * Records a saved message as the last one of its conversation.
	 */
	public static void updateSession(MessageHistory history) {
		if (history.source == null || TextUtils.isEmpty(history.sessionId) || history.isDeleted) {
			return;
		}
		Session session = load(Session.class, "sid = ? and source = ?", history.sessionId, history.source);
		if (session == null) {
			session = new Session();
			session.sid = history.sessionId;
			session.source = history.source;
		} else if (history.timeStamp < session.lastMsgTime) {
			return;
		}
		session.lastMsgType = history.type;
		session.lastMsgText = history.type == MessageType.TEXT || history.type == MessageType.INFO
				? history.data0 : null;
		session.lastMsgTime = history.timeStamp;
		session.fill();
		session.save();
	}

	/**
	 * Records a saved group system message in the one row (keyed by the notice's source) that
	 * opens the group system messages.
	 */
	public static void updateSession(GroupSysMsg msg) {
		Session session = load(Session.class, "sid = ? and source = ?", msg.source, MessageSource.GROUP);
		if (session == null) {
			session = new Session();
			session.sid = msg.source;
			session.source = MessageSource.GROUP;
		}
		session.name = msg.title;
		session.lastMsgType = MessageType.GROUPSYSMSG;
		session.lastMsgText = msg.content;
		session.lastMsgTime = Long.parseLong(msg.msgTime);
		session.save();
	}

	/**
	 * Derives the names and avatars of every conversation again and tells the list.
	 */
	public static void reloadAll() {
		for (Session session : getSessionList()) {
			session.fill();
			session.save();
		}
		Context context = TalkManager.INSTANCE.getContext();
		if (context != null) {
			context.sendBroadcast(new Intent(ACTION_SESSIONS_RELOADED));
		}
	}

	private void fill() {
		headUrls = new ArrayList<String>();
		if (source == MessageSource.GROUP) {
			Room room = load(Room.class, "room_id = ?", sid);
			if (room != null) {
				name = room.roomName;
				roomType = room.roomType;
				if (room.roomType == RoomType.FRESH_MAN_GROUP) {
					if (room.groupHeadUrl != null) {
						headUrls.add(room.groupHeadUrl);
					}
				} else {
					for (RoomContactRelation relation : new Select().from(RoomContactRelation.class)
							.where("room = ?", room).limit("4").execute()) {
						if (relation.contact != null && relation.contact.headUrl != null) {
							headUrls.add(relation.contact.headUrl);
						}
					}
				}
			}
		} else {
			PublicAccount account = load(PublicAccount.class, "account_id = ?", sid);
			if (account != null) {
				name = account.accountName;
				contactType = ContactType.PUBLIC_ACCOUNT;
				if (account.headUrl != null) {
					headUrls.add(account.headUrl);
				}
				return;
			}
			Contact contact = load(Contact.class, "userid = ?", sid);
			if (contact != null) {
				name = contact.userName;
				contactType = contact.contactType;
				if (contact.headUrl != null) {
					headUrls.add(contact.headUrl);
				}
			}
		}
	}
}
