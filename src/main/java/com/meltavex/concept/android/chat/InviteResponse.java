/*
 * Sends the invite node with InviteSendRequest as its handler. Delivery statuses 3 and 5 post
 * InviteStatusTask to report a send failure, and other statuses are ignored.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class InviteResponse extends ResponsableNodeMessage {
	final ChatContactContentFragment fragment;

	InviteResponse(
			ChatContactContentFragment chatContactContentFragment, Iq node,
			ResponseActionHandler actionHandler) {
		super(node, actionHandler);
		this.fragment = chatContactContentFragment;
	}

	@Override
	public void onStatusChanged(int statusId) {
		switch (statusId) {
		case 3:
		case 5:
			ChatContactContentFragment.mainHandler.post(new InviteStatusTask(this));
			return;
		}
	}
}
