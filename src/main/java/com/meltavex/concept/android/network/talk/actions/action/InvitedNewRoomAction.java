package com.meltavex.concept.android.network.talk.actions.action;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.actions.action.responsable.RoomIqs;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;

/**
 * Presence type "invited" from a room. I was added to a room: the room and its members are stored. The status text, if any, becomes an INFO line of the
 * room.
 */
public class InvitedNewRoomAction extends Action {

	public InvitedNewRoomAction() {
		super(Presence.class);
	}

	@Override
	public boolean canHandle(XMPPNode node) {
		return RoomPresences.fromRoom((Presence) node, "invited");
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
