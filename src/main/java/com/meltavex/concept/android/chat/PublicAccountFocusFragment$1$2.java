/*
 * Positive-button handler for the recommend dialog. It checks the connection, then sends the
 * business card according to the receiver type that the share receiver stored on the fragment, and
 * finally closes the dialog.
 */
package com.meltavex.concept.android.chat;

import android.content.DialogInterface;

import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.messagecenter.Utils;
import com.meltavex.concept.android.utils.Methods;

class PublicAccountFocusFragment$1$2 implements
		DialogInterface.OnClickListener {
		private PublicAccountFocusFragment$1 receiver;
		
	 PublicAccountFocusFragment$1$2(PublicAccountFocusFragment$1 receiver) {
			this.receiver = receiver;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no connection the dialog closes and a network error shows; nothing is sent, and the
		// stored target fields keep their values.
		if (!Utils.isConnected()) {
			dialog.dismiss();
			Methods.showDefaultNetError();
			return;
		}

		// For "friend", one contact gets a single-chat card. Two or more first get a new group,
		// and the card goes to that room once it exists. An empty list sends nothing.
		if (receiver.fragment.receiverType.equals("friend")
				&& receiver.fragment.contacts != null) {
			if (receiver.fragment.contacts.size() == 1) {
				PublicAccountFocusFragment.sendBusinessCardFor(receiver.fragment,
						(Contact) (receiver.fragment.contacts.get(0)), receiver.fragment.accountUid,
						receiver.fragment.headUrl, receiver.fragment.accountIntro,
						receiver.fragment.accountName);
			} else if (receiver.fragment.contacts.size() > 1) {
				receiver.fragment.createGroupAndShare();
			}
		}
		
		// receiverType holds a single string, so at most one of these type branches matches.
		if (receiver.fragment.receiverType.equals("lbsGroup") || receiver.fragment.receiverType.equals("chatGroup")) {

			receiver.fragment.sendCardToRoom(receiver.fragment.accountUid, receiver.fragment.accountName,
					receiver.fragment.headUrl, receiver.fragment.accountIntro, receiver.fragment.room);
		}
		if (receiver.fragment.receiverType.equals("session")) {
			receiver.fragment.sendCardToSession(receiver.fragment.accountUid, receiver.fragment.accountName, receiver.fragment.headUrl,
					receiver.fragment.accountIntro, receiver.fragment.session);
		}
		dialog.dismiss();
	}
}
