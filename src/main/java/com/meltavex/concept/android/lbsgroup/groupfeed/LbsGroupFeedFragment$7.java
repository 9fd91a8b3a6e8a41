/*
 * In the database step, it looks up the Room keyed by the group's numeric id as a string and
 * stores it as the fragment's currentRoom; the UI-thread step does nothing.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class LbsGroupFeedFragment$7 extends SampleDBUIRequest {
	private LbsGroupFeedFragment fragment;

	LbsGroupFeedFragment$7(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void dbOperation() {
		fragment.currentRoom = Room.getRoom(String.valueOf(fragment.groupInfo.groupId), null);
	}

	@Override
	public void onDbOperationFinishInUI() {
	}
}
