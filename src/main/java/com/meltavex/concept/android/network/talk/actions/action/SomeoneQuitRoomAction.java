package com.meltavex.concept.android.network.talk.actions.action;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.actions.action.responsable.RoomIqs;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;

/**
 * Presence type "quit" from a room. A member left a room: the members are stored again. The status text, if any, becomes an INFO line of the
 * room.
 */
public class SomeoneQuitRoomAction extends Action {

	public SomeoneQuitRoomAction() {
		super(Presence.class);
	}

	@Override
	public boolean canHandle(XMPPNode node) {
		return RoomPresences.fromRoom((Presence) node, "quit");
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
