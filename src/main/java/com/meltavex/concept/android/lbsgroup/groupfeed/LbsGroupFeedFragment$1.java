/*
 * Looks up a chat Room by id in a background database step. Once that step finishes, it starts the
 * group feed screen with the room stored in the supplied Bundle under "mCurrentRoom".
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.Context;
import android.os.Bundle;

import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

final class LbsGroupFeedFragment$1 extends SampleDBUIRequest {
	private Context context = null;
	private Bundle bundle = null;
	private long roomId = 0;

	LbsGroupFeedFragment$1(Context context, Bundle bundle, long roomId) {
		this.context = context;
		this.bundle = bundle;
		this.roomId = roomId;
	}

	@Override
	public final void dbOperation() {
		// roomId is turned into its decimal string because Room.getRoom takes the id as text. The
		// bundle is filled in place, so the same instance is what onDbOperationFinishInUI passes
		// on.
		bundle.putSerializable("mCurrentRoom", Room.getRoom(String.valueOf(roomId), null));
	}

	@Override
	public final void onDbOperationFinishInUI() {
		LbsGroupFeedFragment.startActivityWithBundle(context, bundle);
	}
}
