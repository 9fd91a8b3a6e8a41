/*
 * Broadcast receiver that reacts to any intent the same way. It marks the fragment as loading,
 * asks for a group feed reload, and queues a UI-thread task that shows the current tab's facade
 * again.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LbsGroupFeedFragment$2 extends BroadcastReceiver {
	final LbsGroupFeedFragment fragment;

	LbsGroupFeedFragment$2(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.setLoadingState(true);
		fragment.fetchGroupFeed(true);
		fragment.runOnUiThread2(new LbsGroupFeedFragment$2$1(this));
	}
}
