/*
 * Builds the group-list query iq and, on its result, turns each item that has an id into a saved,
 * valid discussion-group Room. The rooms are collected in rooms for the caller to read once
 * onSuccess has run.
 */
package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.CommonGroupFlag;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.network.talk.xmpp.node.Item;
import com.meltavex.concept.android.network.talk.xmpp.node.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the discussion groups the user belongs to; each is stored (name and "saved to
 * contacts" flag) and kept in {@link #rooms}.
 */
public class QueryGroupList extends ResponseActionHandler {

	public List<Room> rooms = new ArrayList<Room>();

	public static Iq createNode() {
		Iq iq = new Iq();
		iq.type = "get";
		iq.from = TalkManager.INSTANCE.getUserId() + "@" + TalkManager.DOMAIN;
		iq.to = RoomIqs.MUC_DOMAIN;
		Query query = new Query();
		query.xmlns = RoomIqs.NS + "grouplist";
		iq.query = query;
		return iq;
	}

	@Override
	public void onSuccess(Iq iq) {
		// Replaced, not cleared, so a list handed out earlier stays unchanged; a result without a
		// query leaves rooms empty.
		rooms = new ArrayList<Room>();
		if (iq.query == null) {
			return;
		}
		for (Item item : iq.query.items) {
			if (item.id == null) {
				continue;
			}
			// A new room is named after the item, or after its id when the item has no name; an
			// existing room keeps its stored name unless the next line renames it.
			Room room = Room.getRoom(item.id, item.name != null ? item.name : item.id);
			if (item.name != null) {
				room.roomName = item.name;
			}
			// Only "1" marks a common group; any other value, including a missing one, stores
			// UNCOMMON.
			room.commonGroup = "1".equals(item.relationType) ? CommonGroupFlag.COMMON : CommonGroupFlag.UNCOMMON;
			room.isValid = true;
			room.save();
			rooms.add(room);
		}
	}
}
