package com.meltavex.concept.android.network.talk.actions.action;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.actions.action.responsable.RoomIqs;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;

/**
 * Presence type "kicked" from a room. Members were removed from a room; if it was this user, the room is no longer valid. The status text, if any, becomes an INFO line of the
 * room.
 */
public class SomeoneKickedAction extends Action {

	public SomeoneKickedAction() {
		super(Presence.class);
	}

	@Override
	public boolean canHandle(XMPPNode node) {
		return RoomPresences.fromRoom((Presence) node, "kicked");
	}

	@Override
	public void handleNode(XMPPNode node) {
		handlePresence((Presence) node);
	}

	public void handlePresence(Presence presence) {
		RoomIqs.applyPresence(presence);
		RoomPresences.infoLine(presence);
	}
}
