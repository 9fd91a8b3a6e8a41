package com.meltavex.concept.android.network.talk.actions.action;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.actions.action.responsable.RoomIqs;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;

/**
 * Presence type "roominfo" from a room. A room's name or settings changed. The status text, if any, becomes an INFO line of the
 * room.
 */
public class NotifyRoomInfoAction extends Action {

	public NotifyRoomInfoAction() {
		super(Presence.class);
	}

	@Override
	public boolean canHandle(XMPPNode node) {
		return RoomPresences.fromRoom((Presence) node, "roominfo");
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
