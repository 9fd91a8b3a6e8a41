/*
 * Database request that saves the room after the network callback has marked it with owner "-1"
 * and user type 4; no UI step follows.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class LbsGroupProfileUtil$1$2 extends SampleDBUIRequest {
	
	private LbsGroupProfileUtil$1 outer;

	LbsGroupProfileUtil$1$2(LbsGroupProfileUtil$1 outer) {
		this.outer = outer;
	}

	@Override
	public void dbOperation() {
		outer.room.save();
	}

	@Override
	public void onDbOperationFinishInUI() {
	}
}
