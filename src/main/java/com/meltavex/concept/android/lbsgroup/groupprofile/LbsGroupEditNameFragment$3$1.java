/*
 * Runs as the database step after a successful name update. It writes the fragment's current
 * groupName into room_name of the Room row with the matching groupid, and does nothing afterwards
 * on the UI thread.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class LbsGroupEditNameFragment$3$1 extends SampleDBUIRequest {

	private LbsGroupEditNameFragment$3 response;

	LbsGroupEditNameFragment$3$1(LbsGroupEditNameFragment$3 response) {
		this.response = response;
	}

	@Override
	public void dbOperation() {
		new Update(Room.class).set("room_name = ?", this.response.fragment.groupName).where("groupid = ?", this.response.fragment.groupId).execute();
	}

	@Override
	public void onDbOperationFinishInUI() {
	}
}
