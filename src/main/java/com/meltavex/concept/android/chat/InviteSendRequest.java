/*
 * Invite action that adds the selected contacts to the current room. The server's success and
 * error answers are posted on the fragment's main handler as InviteSuccessTask or InviteFailTask.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.action.responsable.InviteSomeone;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

class InviteSendRequest extends InviteSomeone {
	final ChatContactContentFragment fragment;

	InviteSendRequest(
			ChatContactContentFragment chatContactContentFragment, Room room,
			ArrayList members) {
		super(room, members);
		this.fragment = chatContactContentFragment;
	}

	private void handleError(Iq node) {
		super.onRecvErrorNode(node);
		ChatContactContentFragment.mainHandler.post(new InviteFailTask(this, node));
	}

	@Override
	public final void onProcessNode(Iq node) {
		// The base class processes the answer before the UI task is queued.
		super.onProcessNode(node);
		ChatContactContentFragment.mainHandler.post(new InviteSuccessTask(this));
	}

	@Override
	public final void onRecvSuccessNode(XMPPNode node) {
		onProcessNode((Iq) node);
	}

	@Override
	public final void onRecvErrorNode(XMPPNode node) {
		Iq iqNode = (Iq) node;
		super.onRecvErrorNode(iqNode);
		ChatContactContentFragment.mainHandler.post(new InviteFailTask(this, iqNode));
	}
}
