/*
 * Runs as a database request in room mode and lowers the fragment's selection limit by the room's
 * member count, e.g. 100 becomes 95 for 5 members.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class ClearCountRequest extends SampleDBUIRequest {
	private ChatContactContentFragment fragment;

	ClearCountRequest(ChatContactContentFragment contentFragment) {
		this.fragment = contentFragment;
	}

	@Override
	public void dbOperation() {
		this.fragment.mMaxSelect -= this.fragment.mRoom
				.getContactsIdList().size();
	}

	@Override
	public void onDbOperationFinishInUI() {
	}
}
