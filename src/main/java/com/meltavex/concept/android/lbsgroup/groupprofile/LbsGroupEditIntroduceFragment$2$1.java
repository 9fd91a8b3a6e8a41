/*
 * Runs as the database step after a successful description update. It writes the fragment's
 * current groupDescription into the Room row whose groupid matches, and does nothing once back on
 * the UI thread.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class LbsGroupEditIntroduceFragment$2$1 extends SampleDBUIRequest {

	private LbsGroupEditIntroduceFragment$2 response;

	LbsGroupEditIntroduceFragment$2$1(LbsGroupEditIntroduceFragment$2 response) {
		this.response = response;
	}

	@Override
	public void dbOperation() {
		new Update(Room.class).set(
				"groupdescription = ?",
				this.response.fragment.groupDescription).where(
				"groupid = ?", this.response.fragment.groupId).execute();
	}

	@Override
	public void onDbOperationFinishInUI() {
	}
}
