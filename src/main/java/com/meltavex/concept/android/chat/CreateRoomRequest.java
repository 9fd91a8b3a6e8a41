/*
 * Room-creation action for the selected contacts that routes the server's answer back to the
 * fragment. Success and error nodes each become a Runnable posted on the fragment's shared main
 * handler, so the UI work runs there and not in the network callback.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

class CreateRoomRequest extends CreateRoom {
	final ChatContactContentFragment fragment;

	CreateRoomRequest(
			ChatContactContentFragment chatContactContentFragment,
			ArrayList contacts) {
		super(contacts);
		this.fragment = chatContactContentFragment;
	}

	private void handleError(Iq node) {
		super.onRecvErrorNode(node);
		ChatContactContentFragment.mainHandler.post(new CreateRoomFailTask(this, node));
	}

	@Override
	public final void onProcessNode(Iq node) {
		// The base class handles the node first. this.room is read only after that call, and the
		// success task receives that room.
		super.onProcessNode(node);
		Room room = this.room;
		ChatContactContentFragment.mainHandler.post(new CreateRoomSuccessTask(this, room));
	}

	@Override
	public final void onRecvSuccessNode(XMPPNode node) {
		onProcessNode((Iq) node);
	}

	@Override
	public final void onRecvErrorNode(XMPPNode node) {
		Iq iqNode = (Iq) node;
		super.onRecvErrorNode(iqNode);
		ChatContactContentFragment.mainHandler.post(new CreateRoomFailTask(this, iqNode));
	}
}
