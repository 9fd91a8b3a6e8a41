/*
 * Click handler for the history button. If the page was opened from a chat, it goes back to that
 * chat; otherwise it opens the account's chat with accountInfo's id and name as a single-source
 * normal-message chat.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.db.MessageSource;

class PublicAccountFocusFragment$QueryHistoryMessage implements
		View.OnClickListener {
		private PublicAccountFocusFragment fragment;
		
		private PublicAccountFocusFragment$QueryHistoryMessage(PublicAccountFocusFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * The byte argument is ignored; it only selects this package-visible constructor.
		 */
		PublicAccountFocusFragment$QueryHistoryMessage(PublicAccountFocusFragment fragment, byte marker) {
			this(fragment);
		}

	@Override
	public void onClick(View v) {
		if (fragment.enterFromChat) {
			fragment.getActivity().goBack();
		} else {
			PublicAccountChatFragment.startFromAccountInfo(
					fragment.getActivity(), 
					fragment.accountInfo.accountId,
					fragment.accountInfo.name, 
					MessageSource.SINGLE, 
					ChatAction.NORMAL_MESSAGE);
		}
	}
}
