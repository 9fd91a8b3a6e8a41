/*
 * Room-creation action used when a card is shared with several friends. On a success node the base
 * class processes the reply, and the new room is posted to mainHandler, which sends the card to
 * it. On an error node the base class handles it, and the error text is posted for display. Both
 * paths reach the fragment only through the static mainHandler.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

class PublicAccountFocusFragment$16 extends CreateRoom {
	final PublicAccountFocusFragment fragment;

	PublicAccountFocusFragment$16(PublicAccountFocusFragment fragment,
			ArrayList list) {
		super(list);
		this.fragment = fragment;
	}

	private void onCreateError(Iq iq) {
		super.onRecvErrorNode(iq);
		PublicAccountFocusFragment.mainHandler.post(new PublicAccountFocusFragment$16$2(
				this, iq));
	}

	@Override
	public final void onRecvNode(XMPPNode xnode) {
		// The incoming node is cast to Iq because onProcessNode takes an Iq.
		onProcessNode((Iq) xnode);
	}

	@Override
	public final void onProcessNode(Iq iq) {
		super.onProcessNode(iq);
		// The room field is read only after super.onProcessNode has returned.
		final Room room = this.room;
		PublicAccountFocusFragment.mainHandler.post(new PublicAccountFocusFragment$16$1(this, room));
	}

	@Override
	public final void onRecvErrorNode(XMPPNode xnode) {
		final Iq iq = (Iq) xnode;
		super.onRecvErrorNode(iq);
		PublicAccountFocusFragment.mainHandler.post(new PublicAccountFocusFragment$16$2(
				this, iq));
	}
}
